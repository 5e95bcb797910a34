/*
 * Prints one line to standard output per call, each line the result of a StringDecoder.decode
 * call. There are no fields, so methods and calls share no state. reportRuntimeDetail is the only
 * method that routes its output through a thrown-and-caught RuntimeException. Every other method
 * only prints.
 */
package com.soltazo;

import app.util.StringDecoder;

public class LogWriter
{
    public void reportRuntimeDetail()
    {
        try
        {
            // Caught below in this same method, so the method returns normally unless the decode
            // call in the catch branch throws.
            throw new RuntimeException(StringDecoder.decode("", ""));
        }
        catch (RuntimeException e)
        {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void logEntry()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void logLine()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void logRecord()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void logPlain()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void logTrace()
    {
        System.out.println(StringDecoder.decode("", ""));
    }


    public void logAudit()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void logMetric()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void logCounter()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void logGauge()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void logAfterFour()
    {
        for (int i = 0; i < 4; i++)
        {
        }
        System.out.println(StringDecoder.decode("", ""));
    }


    public void logTiming()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void logSnapshot()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void logArchive()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void logRotate()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void logFlush()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void logSyncPoint()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void logBatch()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void logCheckpoint()
    {
        System.out.println(StringDecoder.decode("", ""));
    }
}

/*
 * Prints one status line to standard output per call, each line coming from StringDecoder.decode.
 * The methods only print, so no status value is stored or checked and calls can come in any
 * sequence. With no fields, separate instances behave identically. reportRuntimeStatus throws a
 * RuntimeException and catches it in the same method, printing from the catch branch, so like the
 * others it returns normally.
 */
package com.soltazo;

import app.util.StringDecoder;

public class StatusPrinter
{
    public void reportRuntimeStatus()
    {
        try
        {
            // The catch matches RuntimeException, which also covers unchecked exceptions raised by
            // the decode call that builds this message.
            throw new RuntimeException(StringDecoder.decode("", ""));
        }
        catch (RuntimeException e)
        {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void printReady()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printRunning()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printPaused()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printStopped()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printQueued()
    {
        System.out.println(StringDecoder.decode("", ""));
    }


    public void printIdle()
    {
        System.out.println(StringDecoder.decode("", ""));
    }


    public void printBusy()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printDone()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printFailed()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printCanceled()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printRetrying()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printWaiting()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printResumed()
    {
        System.out.println(StringDecoder.decode("", ""));
    }


    public void printStarted()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printFinished()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printAborted()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printSkipped()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printCompleted()
    {
        System.out.println(StringDecoder.decode("", ""));
    }


}

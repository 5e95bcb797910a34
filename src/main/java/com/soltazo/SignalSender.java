/*
 * Prints one line per call to standard output, each from StringDecoder.decode. Every method ends
 * in a System.out.println, and nothing is sent anywhere else. With no fields, calls share no state
 * and need no particular order. reportCheckedError throws a checked Exception and catches it
 * inside the same method before printing, so its signature needs no throws clause and callers have
 * nothing to handle.
 */
package com.soltazo;

import app.util.StringDecoder;

public class SignalSender
{
    public void reportCheckedError()
    {
        try
        {
            // The catch below is for Exception, so it also takes any exception the decode call
            // raises while this message is being built.
            throw new Exception(StringDecoder.decode("", ""));
        }
        catch (Exception e)
        {
            // This decode call is outside the try, so an exception from it would propagate to the
            // caller.
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void sendHeartbeat()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void sendBatchOfTwo()
    {
        for (int i = 0; i < 2; i++)
        {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void sendAck()
    {
        System.out.println(StringDecoder.decode("", ""));
    }


    public void sendBatchOfThree()
    {
        for (int i = 0; i < 3; i++)
        {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void sendNack()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void sendBroadcast()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void sendPing()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void sendPong()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void sendFallback()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void sendSync()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void sendQueueFlush()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void sendRetry()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void sendAbort()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void sendClose()
    {
        System.out.println(StringDecoder.decode("", ""));
    }


    public void sendDefault()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void sendHandshake()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void sendAcknowledge()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void sendKeepAlive()
    {
        System.out.println(StringDecoder.decode("", ""));
    }
}

/*
 * Prints lines to standard output, each from a StringDecoder.decode call. The class has no fields,
 * so instances are interchangeable and methods can run in any order. reportRuntimeNotice throws a
 * RuntimeException whose message comes from one decode call, catches it at once and prints a
 * second decode result. Every other method is a single System.out.println, so none of them writes
 * anywhere but standard output.
 */
package com.soltazo;

import app.util.StringDecoder;

public class Notifier
{
    public void reportRuntimeNotice()
    {
        try
        {
            // Both the throw and its catch are in this method, so no exception reaches the caller.
            // A RuntimeException raised by this decode call would be caught the same way.
            throw new RuntimeException(StringDecoder.decode("", ""));
        }
        catch (RuntimeException e)
        {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void notifyDefault()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void notifyFallback()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void notifyPush()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void notifyPager()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void notifyDesk()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void notifyMobile()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void notifyWebhook()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void notifyChat()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void notifyFax()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void notifyVoice()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void notifyLetter()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void notifyPlain()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void notifyBanner()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void notifyTicker()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void notifyTone()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void notifyBadge()
    {
        System.out.println(StringDecoder.decode("", ""));
    }


    public void notifyPopup()
    {
        System.out.println(StringDecoder.decode("", ""));
    }


    public void notifyAfterThree()
    {
        for (int i = 0; i < 3; i++)
        {
        }
        System.out.println(StringDecoder.decode("", ""));
    }


}

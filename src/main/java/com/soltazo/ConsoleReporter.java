/*
 * Prints single lines to standard output, each one the result of a StringDecoder.decode call. The
 * class has no fields, so its methods share no state and can be called in any order and on any
 * instance. Four report methods create an exception, throw it inside a try block and catch it in
 * the same method, then print from the catch branch. The remaining methods print their line
 * directly.
 */
package com.soltazo;

import app.util.StringDecoder;

public class ConsoleReporter
{
  public void reportRuntimeFailure()
    {
        try
        {
            // The catch just below always catches this throw, so callers never see an exception.
            // Because the decode call that builds the message is inside the try, a
            // RuntimeException raised there would reach the same catch.
            throw new RuntimeException(StringDecoder.decode("", ""));
        }
        catch (RuntimeException e)
        {
            // This decode call is outside the try, so anything it throws propagates to the caller.
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void reportCheckedFailure()
    {
        try
        {
            // Exception is checked, but the catch below handles it in the same method, so the
            // signature needs no throws clause and callers have nothing to handle.
            throw new Exception(StringDecoder.decode("", ""));
        }
        catch (Exception e)
        {
            System.out.println(StringDecoder.decode("", ""));
        }
    }


    public void reportRuntimeError()
    {
        try
        {
            throw new RuntimeException(StringDecoder.decode("", ""));
        }
        catch (RuntimeException e)
        {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void reportRuntimeIssue()
    {
        try
        {
            throw new RuntimeException(StringDecoder.decode("", ""));
        }
        catch (RuntimeException e)
        {
            System.out.println(StringDecoder.decode("", ""));
        }
    }


    public void showHeader()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void showFooter()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void showTripleCount()
    {
        for (int i = 0; i < 3; i++)
        {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void showDivider()
    {
        System.out.println(StringDecoder.decode("", ""));
    }


    public void printAfterFour()
    {
        for (int i = 0; i < 4; i++)
        {
        }
        System.out.println(StringDecoder.decode("", ""));
    }


    public void showNotice()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void showWarning()
    {
        System.out.println(StringDecoder.decode("", ""));
    }


    public void showProgress()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void showSummary()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void showDetails()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printPlain()
    {
        System.out.println(StringDecoder.decode("", ""));
    }


    public void showFirstLine()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void showLastLine()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void showTimestamp()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void showFooterNote()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

}

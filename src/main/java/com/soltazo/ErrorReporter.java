/*
 * Writes lines to standard output, each produced by StringDecoder.decode. The class has no fields,
 * so every method stands alone and call order does not matter. Each of the three report methods
 * builds an exception from one decode result, throws it, catches it in the same method and prints
 * a second decode result from the catch branch, so no exception leaves them. The print methods
 * write one line each.
 */
package com.soltazo;

import app.util.StringDecoder;

public class ErrorReporter
{
    public void reportCheckedProblem()
    {
        try
        {
            // The throw and its catch are both in this method, so the checked Exception needs no
            // throws clause on the signature.
            throw new Exception(StringDecoder.decode("", ""));
        }
        catch (Exception e)
        {
            // The catch branch is not protected by the try, so an exception from this decode call
            // would reach the caller.
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void reportCheckedIssue()
    {
        try
        {
            throw new Exception(StringDecoder.decode("", ""));
        }
        catch (Exception e)
        {
            System.out.println(StringDecoder.decode("", ""));
        }
    }

    public void reportRuntimeProblem()
    {
        try
        {
            // The decode call that builds this message sits inside the try, so a RuntimeException
            // it raised would land in the same catch and print the same line.
            throw new RuntimeException(StringDecoder.decode("", ""));
        }
        catch (RuntimeException e)
        {
            System.out.println(StringDecoder.decode("", ""));
        }
    }


    public void printLineAfterFive()
    {
        for (int i = 0; i < 5; i++)
        {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printNoteAfterThree()
    {
        for (int i = 0; i < 3; i++)
        {
        }
        System.out.println(StringDecoder.decode("", ""));
    }


    public void printAlert()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printCaution()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printCritical()
    {
        System.out.println(StringDecoder.decode("", ""));
    }


    public void printFatal()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printSevere()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printMinor()
    {
        System.out.println(StringDecoder.decode("", ""));
    }


    public void printTrace()
    {
        System.out.println(StringDecoder.decode("", ""));
    }


    public void printLineAfterTwo()
    {
        for (int i = 0; i < 2; i++)
        {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printErrorAfterThree()
    {
        for (int i = 0; i < 3; i++)
        {
        }
        System.out.println(StringDecoder.decode("", ""));
    }


    public void printDebug()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printInfo()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printVerbose()
    {
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printWarningAfterTwo()
    {
        for (int i = 0; i < 2; i++)
        {
        }
        System.out.println(StringDecoder.decode("", ""));
    }

    public void printNoticeAfterThree()
    {
        for (int i = 0; i < 3; i++)
        {
        }
        System.out.println(StringDecoder.decode("", ""));
    }
}

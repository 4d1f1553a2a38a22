/*
 * Stand-in for the IDE platform that hosts the gallery: run-time assertions.
 */
package oracle.ide.util;

public final class Assert
{
    private Assert()
    {
    }

    public static void check(boolean condition)
    {
        if( !condition )
            throw new IllegalStateException("Assertion failed");
    }
}

/*
 * Runs the visitor login end to end and prints each call the SDK made to the game, one array per
 * call, as recorded in PlatformHelper.sCalls.
 */
package com.garmeto.gp.tw;

import java.util.Arrays;

import org.cocos2dx.lib.PlatformHelper;
import org.junit.Test;

/**
 * The host's part, as a game does it: the game activity starts (SdkTestBase, with the account server
 * stand-in), then init, open login and the visitor button of the login screen; prints what the game was told.
 * Run: mvn -B test -Dtest=GameHostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
public class GameHostExample extends SdkTestBase {

    @Test
    public void run() throws Exception {
        loginAsVisitor();
        System.out.println("The game was told:");
        for (Object[] call : PlatformHelper.sCalls) {
            System.out.println("  " + Arrays.toString(call));
        }
    }
}

// Stand-in for the Cocos2d-x game host's exit-query callback type.
package org.cocos2dx.lib;

public interface IQdSDKQueryExitCallback {
}

/*
 * Holds one shared plugin built from the default proxy components. The first getInstance call
 * creates it, and through the superclass constructor that same call registers its user manager,
 * account switch and pay components in GlobalConstantPool; later calls return the stored object.
 */
package com.galravia.snake;

/**
 * Single实体类
 */
public class SnakeSDK extends SnakePluginProxy {
    private static SnakeSDK instance;

    private SnakeSDK(SnakeChannel snakeChannel,
                     SnakeUserManager snakeUserManager,
                     SnakePay snakePay,
                     SnakeExtraData snakeExtraData,
                     SnakeAccountSwitch snakeAccountSwitch,
                     SnakeExit snakeExit) {
        super(snakeChannel, snakeUserManager, snakePay, snakeExtraData, snakeAccountSwitch, snakeExit);
    }

    public static SnakeSDK getInstance() {
        // Until this first creation the pool holds none of these components.
        if (instance == null) {
            instance =
                    new SnakeSDK(
                            new SnakeChannelProxy(),
                            new SnakeUserManagerProxy(),
                            new SnakePayProxy(),
                            new SnakeExtraDataProxy(),
                            new SnakeAccountSwitchProxy(),
                            new SnakeExitProxy());
        }
        return instance;
    }
}

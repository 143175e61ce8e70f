/*
 * Holds static, non-final int settings for reward-video timing and vibration duration.
 */
package com.garvonix.seasoncamera.util;

public class Constants {
    public static int TIME_REWARD_VIDEO = 600000;
    public static int TIME_REWARD_VIDEO_CHECK_EACH = 3000;
    public static int VIBRATION_TIME = 75;
}

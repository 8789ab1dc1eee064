package gtest.digipet_alarm;

import java.util.Random;

/**
 * Picks poolHead's text codes by happiness level. A code's tens digit is the level and its ones
 * digit the text: level 1 has codes 11 to 15, the levels above it x1 to x4.
 */
public class poolHeadFeelings {

    public poolHeadFeelings() {
    }

    /**
     * A random text code of the given happiness level.
     */
    public int getHappyRanNum1(int happy, Random ran) {
        return happy * 10 + 1 + ran.nextInt(happy == 1 ? 5 : 4);
    }

    /**
     * The link index for a text code: its place among the codes of its level, from 0.
     */
    public int getHappyRanNum2(int happy, int code) {
        return code - (happy * 10 + 1);
    }
}

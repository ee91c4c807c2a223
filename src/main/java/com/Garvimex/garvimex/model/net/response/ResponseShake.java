/*
 * Holds two ints, shake_count and points, each with a getter and setter; both are 0 until set.
 */
package com.Garvimex.garvimex.model.net.response;

public class ResponseShake {
    private int shake_count;
    private int points;

    public int getShake_count() {
        return shake_count;
    }

    public void setShake_count(int shake_count) {
        this.shake_count = shake_count;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }
}

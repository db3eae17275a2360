/*
 * Carries one past location as a JCE structure: writeTo serializes each field under a fixed tag
 * number and readFrom fills the fields back from the same tags. The two lists must stay in step
 * with each other and with the peer. The empty constructor serves readFrom, and the full one sets
 * every field in declaration order.
 */
package com.tencent.map.ama.protocol.common;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * A past location sent with a route request: coordinates in millionths of a degree, directions in degrees, accuracy
 * as the caller scales it, speed in km/h and time in seconds. The callers fill the seven reserved values with 0; what
 * they stand for is not known from the callers.
 */
public final class Gps extends JceStruct {
    /**
     * In millionths of a degree, so 116.397° is stored as 116397000, and 180° still fits an int at
     * 180000000.
     */
    public int longitude;
    public int latitude;
    public int phoneDirection;
    public int direction;
    public int accuracy;
    public int speed;
    /**
     * The only long field; it is written and read with the long overloads of the stream methods.
     */
    public long time;
    public int reserved1;
    public int reserved2;
    public int reserved3;
    public int reserved4;
    public int reserved5;
    public int reserved6;
    public int reserved7;

    public Gps() {
    }

    public Gps(int longitude, int latitude, int phoneDirection, int direction, int accuracy, int speed, long time,
               int reserved1, int reserved2, int reserved3, int reserved4, int reserved5, int reserved6, int reserved7) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.phoneDirection = phoneDirection;
        this.direction = direction;
        this.accuracy = accuracy;
        this.speed = speed;
        this.time = time;
        this.reserved1 = reserved1;
        this.reserved2 = reserved2;
        this.reserved3 = reserved3;
        this.reserved4 = reserved4;
        this.reserved5 = reserved5;
        this.reserved6 = reserved6;
        this.reserved7 = reserved7;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        // Tags 0 to 13 follow field order; changing a tag or reusing one would make the other side
        // read the wrong field.
        out.write(longitude, 0);
        out.write(latitude, 1);
        out.write(phoneDirection, 2);
        out.write(direction, 3);
        out.write(accuracy, 4);
        out.write(speed, 5);
        out.write(time, 6);
        out.write(reserved1, 7);
        out.write(reserved2, 8);
        out.write(reserved3, 9);
        out.write(reserved4, 10);
        out.write(reserved5, 11);
        out.write(reserved6, 12);
        out.write(reserved7, 13);
    }

    @Override
    public void readFrom(JceInputStream in) {
        // Each read passes the current field value along with the tag, and the result replaces the
        // field.
        longitude = in.read(longitude, 0);
        latitude = in.read(latitude, 1);
        phoneDirection = in.read(phoneDirection, 2);
        direction = in.read(direction, 3);
        accuracy = in.read(accuracy, 4);
        speed = in.read(speed, 5);
        time = in.read(time, 6);
        reserved1 = in.read(reserved1, 7);
        reserved2 = in.read(reserved2, 8);
        reserved3 = in.read(reserved3, 9);
        reserved4 = in.read(reserved4, 10);
        reserved5 = in.read(reserved5, 11);
        reserved6 = in.read(reserved6, 12);
        reserved7 = in.read(reserved7, 13);
    }
}

package com.tencent.map.ama.protocol.sosomap;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * The envelope of a request to or reply from the map server: the command, the encoded Header in head and the encoded
 * request or reply struct in busiBuff (cEncodeType 3: busiBuff went through BufferCodec).
 */
public final class Package extends JceStruct {
    /**
     * shVer is a short and cEncodeType a byte. Writing them with a wider type would change their
     * wire type.
     */
    public short shVer = 0;
    public int eCmd = 0;
    public String strSubCmd = "";
    public int iSeqNo = 0;
    /**
     * With 3, busiBuff went through BufferCodec and has to be decoded with it before the struct
     * inside is read.
     */
    public byte cEncodeType = 0;
    public String sAppId = "";
    public String uin = "";
    /**
     * head and busiBuff are raw bytes, so the Header and the request or reply struct are each
     * encoded on their own first.
     */
    public byte[] head;
    public byte[] busiBuff;
    /**
     * vTag carries named values such as the request's "apikey".
     */
    public ArrayList<Tag> vTag;

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(shVer, 0);
        out.write(eCmd, 1);
        out.write(strSubCmd, 2);
        out.write(iSeqNo, 3);
        out.write(cEncodeType, 4);
        out.write(sAppId, 5);
        out.write(uin, 6);
        out.write(head, 7);
        out.write(busiBuff, 8);
        out.write(vTag, 9);
    }

    @Override
    public void readFrom(JceInputStream in) {
        shVer = in.read(shVer, 0);
        eCmd = in.read(eCmd, 1);
        strSubCmd = in.read(strSubCmd, 2);
        iSeqNo = in.read(iSeqNo, 3);
        cEncodeType = in.read(cEncodeType, 4);
        sAppId = in.read(sAppId, 5);
        uin = in.read(uin, 6);
        head = in.read(head, 7);
        busiBuff = in.read(busiBuff, 8);
        vTag = in.readList(Tag::new, 9);
    }
}

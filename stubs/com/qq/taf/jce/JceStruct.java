// Stand-in for the Tencent JCE (TAF) struct base class: a struct encodes itself under numbered tags.
package com.qq.taf.jce;

public abstract class JceStruct implements Cloneable {

    public abstract void writeTo(JceOutputStream os);

    public abstract void readFrom(JceInputStream is);

    public abstract void display(StringBuilder sb, int level);
}

/*
 * Holds the server's reply to an image upload: an int status, a text errMsg and its byte form
 * bErrMsg. Only status, at tag 0, is required on read. errMsg at tag 1 and bErrMsg at tag 2 are
 * optional, and writeTo skips each of them when it is null.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class UpdateImgResponse extends JceStruct {
	public int status;
	public String errMsg;
	/**
	 * Null after the no-argument constructor, while errMsg is empty. A default-constructed reply
	 * therefore encodes tags 0 and 1 and leaves out tag 2.
	 */
	public byte[] bErrMsg;

	public UpdateImgResponse() {
		status = 0;
		errMsg = "";
		bErrMsg = null;
	}

	public UpdateImgResponse(int status, String errMsg, byte[] bErrMsg) {
		this.status = status;
		this.errMsg = errMsg;
		this.bErrMsg = bErrMsg;
	}

	public final String getErrMsg() {
		return errMsg;
	}

	public final String className() {
		// Returns the struct name WapGame.UpdateImgSC rather than this Java class's name.
		return "WapGame.UpdateImgSC";
	}

	public final byte[] getBErrMsg() {
		return bErrMsg;
	}

	public final String fullClassName() {
		return "com.qq.WapGame.UpdateImgSC";
	}

	@Override
	public final Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			// Fires only when assertions are enabled; otherwise the method returns null.
			assert false;
		}
		return o;
	}

	@Override
	public final void display(StringBuilder sb, int level) {
		JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
		jceDisplayer.display(this.status, "status");
		jceDisplayer.display(this.errMsg, "errMsg");
		// The label printed for bErrMsg is b_errMsg.
		jceDisplayer.display(this.bErrMsg, "b_errMsg");
	}

	@Override
	public final boolean equals(Object o) {
		// A null argument fails the instanceof test and yields false.
		if (!(o instanceof UpdateImgResponse))
			return false;
		UpdateImgResponse UpdateImgResponse = (UpdateImgResponse) o;
		return JceUtil.equals(this.status, UpdateImgResponse.status)
				&& JceUtil.equals(this.errMsg, UpdateImgResponse.errMsg)
				&& JceUtil.equals(this.bErrMsg, UpdateImgResponse.bErrMsg);
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setBErrMsg(byte[] bErrMsg) {
		this.bErrMsg = bErrMsg;
	}

	public final int getStatus() {
		return status;
	}

	public final void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	// Prototype value that tells the input stream which type to decode
	static byte[] defaultBErrMsg;

	@Override
	public final void readFrom(JceInputStream jceInputStream) {
		// status is the only required tag, and its current value is passed in to give the type.
		this.status = jceInputStream.read(this.status, 0, true);
		this.errMsg = jceInputStream.readString(1, false);
		// Built on the first decode and shared by all instances. Its single byte only marks tag 2
		// as a byte array.
		if (defaultBErrMsg == null) {
			defaultBErrMsg = new byte[1];
			defaultBErrMsg[0] = 0;
		}
		this.bErrMsg = jceInputStream.read(defaultBErrMsg, 2, false);
	}

	@Override
	public final void writeTo(JceOutputStream jceOutputStream) {
		jceOutputStream.write(this.status, 0);
		// When errMsg is null, tag 1 is left out. readFrom reads that tag as optional, so such a
		// reply still decodes.
		if (this.errMsg != null) {
			jceOutputStream.write(this.errMsg, 1);
		}
		if (this.bErrMsg != null) {
			jceOutputStream.write(this.bErrMsg, 2);
		}
	}
}

/*
 * Carries a client image upload. It has the same identity fields as the data and setting update
 * requests (uin, cpId, gameId, version, gameKey), plus the raw image bytes with their imgType, a
 * text msg, the disableStrByte flag and a byte form of the message in bMsg. writeTo encodes the
 * fields under tags 0 to 9, and readFrom decodes the same tags in order. Tags 0 to 7 are required
 * on read and tags 8 and 9 are optional. writeTo leaves tag 9 out when bMsg is null.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class UpdateImgRequest extends JceStruct {
	public String uin;
	public int cpId;
	public int gameId;
	public String version;
	public String gameKey;
	/**
	 * Starts as null in the no-argument constructor, while imgType and msg start empty.
	 */
	public byte[] imgData;
	public String imgType;
	public String msg;
	public boolean disableStrByte;
	/**
	 * This is the one field writeTo may omit, and it stays null until it is set.
	 */
	public byte[] bMsg;

	public UpdateImgRequest() {
		uin = "";
		cpId = 0;
		gameId = 0;
		version = "";
		gameKey = "";
		imgData = null;
		imgType = "";
		msg = "";
		disableStrByte = true;
		bMsg = null;
	}

	public UpdateImgRequest(String uin, int cpId, int gameId, String version, String gameKey, byte[] imgData,
			String imgType, String msg, boolean disableStrByte, byte[] bMsg) {
		this.uin = uin;
		this.cpId = cpId;
		this.gameId = gameId;
		this.version = version;
		this.gameKey = gameKey;
		this.imgData = imgData;
		this.imgType = imgType;
		this.msg = msg;
		this.disableStrByte = disableStrByte;
		this.bMsg = bMsg;
	}

	public final boolean getDisableStrByte() {
		return disableStrByte;
	}

	public final String getMsg() {
		return msg;
	}

	public final byte[] getBMsg() {
		return bMsg;
	}

	public final String className() {
		// Returns the struct name WapGame.UpdateImgCS, not this Java class's name.
		return "WapGame.UpdateImgCS";
	}

	public final void setDisableStrByte(boolean disableStrByte) {
		this.disableStrByte = disableStrByte;
	}

	public final byte[] getImgData() {
		return imgData;
	}

	public final String getImgType() {
		return imgType;
	}

	public final String fullClassName() {
		return "com.qq.WapGame.UpdateImgCS";
	}

	public final void setCpId(int cpId) {
		this.cpId = cpId;
	}

	public final void setBMsg(byte[] bMsg) {
		this.bMsg = bMsg;
	}

	@Override
	public final Object clone() {
		Object obj = null;
		try {
			obj = super.clone();
		} catch (CloneNotSupportedException e) {
			// The assertion fires only with assertions enabled; otherwise a failed clone returns
			// null.
			assert false;
		}
		return obj;
	}

	public final void setGameId(int gameId) {
		this.gameId = gameId;
	}

	@Override
	public final void display(StringBuilder sb, int level) {
		JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
		jceDisplayer.display(this.uin, "uin");
		jceDisplayer.display(this.cpId, "cpId");
		jceDisplayer.display(this.gameId, "gameId");
		jceDisplayer.display(this.version, "version");
		jceDisplayer.display(this.gameKey, "gameKey");
		jceDisplayer.display(this.imgData, "imgData");
		jceDisplayer.display(this.imgType, "imgType");
		jceDisplayer.display(this.msg, "msg");
		jceDisplayer.display(this.disableStrByte, "disableStrByte");
		// The label printed for bMsg is b_msg, not the field name.
		jceDisplayer.display(this.bMsg, "b_msg");
	}

	public final void setImgData(byte[] imgData) {
		this.imgData = imgData;
	}

	@Override
	public final boolean equals(Object o) {
		// A null argument fails the instanceof test and yields false.
		if (!(o instanceof UpdateImgRequest))
			return false;
		UpdateImgRequest UpdateImgRequest = (UpdateImgRequest) o;
		return JceUtil.equals(this.uin, UpdateImgRequest.uin)
				&& JceUtil.equals(this.cpId, UpdateImgRequest.cpId)
				&& JceUtil.equals(this.gameId, UpdateImgRequest.gameId)
				&& JceUtil.equals(this.version, UpdateImgRequest.version)
				&& JceUtil.equals(this.gameKey, UpdateImgRequest.gameKey)
				&& JceUtil.equals(this.imgData, UpdateImgRequest.imgData)
				&& JceUtil.equals(this.imgType, UpdateImgRequest.imgType)
				&& JceUtil.equals(this.msg, UpdateImgRequest.msg)
				&& JceUtil.equals(this.disableStrByte, UpdateImgRequest.disableStrByte)
				&& JceUtil.equals(this.bMsg, UpdateImgRequest.bMsg);
	}

	public final void setUin(String uin) {
		this.uin = uin;
	}

	public final void setVersion(String version) {
		this.version = version;
	}

	public final void setGameKey(String gameKey) {
		this.gameKey = gameKey;
	}

	public final void setMsg(String msg) {
		this.msg = msg;
	}

	// Prototype values that tell the input stream which types to decode
	static byte[] defaultImgData;
	static byte[] defaultBMsg;

	@Override
	public final void readFrom(JceInputStream jceInputStream) {
		uin = jceInputStream.readString(0, true);
		cpId = jceInputStream.read(cpId, 1, true);
		gameId = jceInputStream.read(gameId, 2, true);
		version = jceInputStream.readString(3, true);
		gameKey = jceInputStream.readString(4, true);
		// This one-byte array only tells the stream to decode tag 5 as a byte array. It is built
		// on the first decode and shared by all instances.
		if (defaultImgData == null) {
			defaultImgData = new byte[1];
			defaultImgData[0] = (byte)0x0;
		}
		imgData = jceInputStream.read(defaultImgData, 5, true);
		imgType = jceInputStream.readString(6, true);
		msg = jceInputStream.readString(7, true);
		// The current flag is the fallback for an absent tag 8, so a freshly built object keeps
		// true.
		disableStrByte = jceInputStream.read(disableStrByte, 8, false);
		if (defaultBMsg == null) {
			defaultBMsg = new byte[1];
			defaultBMsg[0] = (byte)0x0;
		}
		// Tag 9 is optional, which matches writeTo skipping it when bMsg is null. A request
		// written that way carries only tags 0 to 8 and still decodes.
		bMsg = jceInputStream.read(defaultBMsg, 9, false);
	}

	public final String getUin() {
		return uin;
	}

	public final int getCpId() {
		return cpId;
	}

	public final void setImgType(String imgType) {
		this.imgType = imgType;
	}

	public final int getGameId() {
		return gameId;
	}

	@Override
	public final void writeTo(JceOutputStream jceOutputStream) {
		jceOutputStream.write(this.uin, 0);
		jceOutputStream.write(this.cpId, 1);
		jceOutputStream.write(this.gameId, 2);
		jceOutputStream.write(this.version, 3);
		jceOutputStream.write(this.gameKey, 4);
		jceOutputStream.write(this.imgData, 5);
		jceOutputStream.write(this.imgType, 6);
		jceOutputStream.write(this.msg, 7);
		jceOutputStream.write(this.disableStrByte, 8);
		// This null check is what makes tag 9 optional on the wire. Every other field is written
		// without a check, so tags 0 to 8 are always sent.
		if (this.bMsg != null) {
			jceOutputStream.write(this.bMsg, 9);
		}
	}

	public final String getVersion() {
		return version;
	}

	public final String getGameKey() {
		return gameKey;
	}
}

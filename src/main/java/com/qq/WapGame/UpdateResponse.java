/*
 * Carries the server's update reply. It holds version and url, the session sid, the uin, nickName
 * and welcomeMsg, a status, a soft version and url with a softInfo list, byte forms of the
 * nickname, welcome message and soft info, and usrType. writeTo and readFrom map the fourteen
 * fields to tags 0 to 13 in the same order. Tags 0 to 4 are required on read and tags 5 to 13 are
 * optional. writeTo always sends the strings at tags 0 to 4 and the ints at tags 6 and 13, and
 * sends every other field only when it is not null.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class UpdateResponse extends JceStruct {
	public String version;
	public String url;
	public String sid;
	public String uin;
	public String nickName;
	public String welcomeMsg;
	public int status;
	public String softVersion;
	public String softUrl;
	/**
	 * A list of strings, per the prototype in defaultSoftInfo.
	 */
	public ArrayList softInfo;
	/**
	 * bNickName and bWelcomeMsg hold byte forms alongside the nickName and welcomeMsg strings, and
	 * both start null.
	 */
	public byte[] bNickName;
	public byte[] bWelcomeMsg;
	/**
	 * A list of byte arrays, per the prototype in defaultBSoftInfo.
	 */
	public ArrayList bSoftInfo;
	/**
	 * Read with its current value as the fallback for tag 13, so an absent tag leaves 0 on a
	 * freshly built object.
	 */
	public int usrType;

	public UpdateResponse() {
		version = "";
		url = "";
		sid = "";
		uin = "";
		nickName = "";
		welcomeMsg = "";
		status = 0;
		softVersion = "";
		softUrl = "";
		// These four reference fields start null while every string starts empty. A
		// default-constructed reply therefore encodes tags 0 to 8 plus 13 and leaves out tags 9 to
		// 12.
		softInfo = null;
		bNickName = null;
		bWelcomeMsg = null;
		bSoftInfo = null;
		usrType = 0;
	}

	public UpdateResponse(String version, String url, String sid, String uin, String nickName, String welcomeMsg,
			int status, String softVersion, String softUrl, ArrayList softInfo, byte[] bNickName, byte[] bWelcomeMsg,
			ArrayList bSoftInfo, int usrType) {
		this.version = version;
		this.url = url;
		this.sid = sid;
		this.uin = uin;
		this.nickName = nickName;
		this.welcomeMsg = welcomeMsg;
		this.status = status;
		this.softVersion = softVersion;
		this.softUrl = softUrl;
		this.softInfo = softInfo;
		this.bNickName = bNickName;
		this.bWelcomeMsg = bWelcomeMsg;
		this.bSoftInfo = bSoftInfo;
		this.usrType = usrType;
	}

	public final void setSoftUrl(String softUrl) {
		this.softUrl = softUrl;
	}

	public final String className() {
		// Returns the struct name WapGame.UpdateSC, not this Java class's name.
		return "WapGame.UpdateSC";
	}

	public final String getSid() {
		return sid;
	}

	public final String getNickName() {
		return nickName;
	}

	public final String getWelcomeMsg() {
		return welcomeMsg;
	}

	public final String getSoftVersion() {
		return softVersion;
	}

	public final String getSoftUrl() {
		return softUrl;
	}

	public final ArrayList getSoftInfo() {
		return softInfo;
	}

	public final byte[] getBNickName() {
		return bNickName;
	}

	public final byte[] getBWelcomeMsg() {
		return bWelcomeMsg;
	}

	public final ArrayList getBSoftInfo() {
		return bSoftInfo;
	}

	public final int getUsrType() {
		return usrType;
	}

	public final String fullClassName() {
		return "com.qq.WapGame.UpdateSC";
	}

	@Override
	public final Object clone() {
		Object obj = null;
		try {
			obj = super.clone();
		} catch (CloneNotSupportedException e) {
			// Fires only with assertions enabled; otherwise a failed clone returns null.
			assert false;
		}
		return obj;
	}

	@Override
	public final void display(StringBuilder sb, int level) {
		JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
		jceDisplayer.display(this.version, "version");
		jceDisplayer.display(this.url, "url");
		jceDisplayer.display(this.sid, "sid");
		jceDisplayer.display(this.uin, "uin");
		jceDisplayer.display(this.nickName, "nickName");
		jceDisplayer.display(this.welcomeMsg, "welcomeMsg");
		jceDisplayer.display(this.status, "status");
		jceDisplayer.display(this.softVersion, "softVersion");
		jceDisplayer.display(this.softUrl, "softUrl");
		jceDisplayer.display(this.softInfo, "softInfo");
		// The byte-form fields print under the labels b_nickName, b_welcomeMsg and b_softInfo.
		jceDisplayer.display(this.bNickName, "b_nickName");
		jceDisplayer.display(this.bWelcomeMsg, "b_welcomeMsg");
		jceDisplayer.display(this.bSoftInfo, "b_softInfo");
		jceDisplayer.display(this.usrType, "usrType");
	}

	@Override
	public final boolean equals(Object o) {
		// A null argument fails the instanceof test and yields false.
		if (!(o instanceof UpdateResponse))
			return false;
		UpdateResponse updateResponse = (UpdateResponse) o;
		return JceUtil.equals(this.version, updateResponse.version)
				&& JceUtil.equals(this.url, updateResponse.url)
				&& JceUtil.equals(this.sid, updateResponse.sid)
				&& JceUtil.equals(this.uin, updateResponse.uin)
				&& JceUtil.equals(this.nickName, updateResponse.nickName)
				&& JceUtil.equals(this.welcomeMsg, updateResponse.welcomeMsg)
				&& JceUtil.equals(this.status, updateResponse.status)
				&& JceUtil.equals(this.softVersion, updateResponse.softVersion)
				&& JceUtil.equals(this.softUrl, updateResponse.softUrl)
				&& JceUtil.equals(this.softInfo, updateResponse.softInfo)
				&& JceUtil.equals(this.bNickName, updateResponse.bNickName)
				&& JceUtil.equals(this.bWelcomeMsg, updateResponse.bWelcomeMsg)
				&& JceUtil.equals(this.bSoftInfo, updateResponse.bSoftInfo)
				&& JceUtil.equals(this.usrType, updateResponse.usrType);
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setBNickName(byte[] bNickName) {
		this.bNickName = bNickName;
	}

	public final int getStatus() {
		return status;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUin(String uin) {
		this.uin = uin;
	}

	public final void setBWelcomeMsg(byte[] bWelcomeMsg) {
		this.bWelcomeMsg = bWelcomeMsg;
	}

	public final void setSoftInfo(ArrayList softInfo) {
		this.softInfo = softInfo;
	}

	public final void setVersion(String version) {
		this.version = version;
	}

	public final void setBSoftInfo(ArrayList bSoftInfo) {
		this.bSoftInfo = bSoftInfo;
	}

	public final void setUsrType(int usrType) {
		this.usrType = usrType;
	}

	// Prototype values that tell the input stream which element types to decode
	static ArrayList defaultSoftInfo;
	static byte[] defaultBNickName;
	static byte[] defaultBWelcomeMsg;
	static ArrayList defaultBSoftInfo;

	@Override
	public final void readFrom(JceInputStream jceInputStream) {
		this.version = jceInputStream.readString(0, true);
		this.url = jceInputStream.readString(1, true);
		this.sid = jceInputStream.readString(2, true);
		this.uin = jceInputStream.readString(3, true);
		this.nickName = jceInputStream.readString(4, true);
		// From tag 5 onward every field is read as optional, which matches the null checks in
		// writeTo.
		this.welcomeMsg = jceInputStream.readString(5, false);
		// status is passed in as the fallback, so it keeps its current value when tag 6 is absent.
		this.status = jceInputStream.read(this.status, 6, false);
		this.softVersion = jceInputStream.readString(7, false);
		this.softUrl = jceInputStream.readString(8, false);
		// A list holding one empty string marks tag 9 as a list of strings. It is built on the
		// first decode and shared by all instances.
		if (defaultSoftInfo == null) {
			defaultSoftInfo = new ArrayList();
			defaultSoftInfo.add("");
		}
		setSoftInfo((ArrayList) jceInputStream.read(defaultSoftInfo, 9, false));
		if (defaultBNickName == null) {
			defaultBNickName = new byte[1];
			defaultBNickName[0] = 0;
		}
		setBNickName(jceInputStream.read(defaultBNickName, 10, false));
		if (defaultBWelcomeMsg == null) {
			defaultBWelcomeMsg = new byte[1];
			defaultBWelcomeMsg[0] = 0;
		}
		setBWelcomeMsg(jceInputStream.read(defaultBWelcomeMsg, 11, false));
		// This prototype is a list holding one byte array, so tag 12 decodes as a list of byte
		// arrays rather than a list of strings.
		if (defaultBSoftInfo == null) {
			defaultBSoftInfo = new ArrayList();
			byte[] obj = new byte[1];
			obj[0] = 0;
			defaultBSoftInfo.add(obj);
		}
		setBSoftInfo((ArrayList) jceInputStream.read(defaultBSoftInfo, 12, false));
		// Read through the setter, with usrType's current value as the fallback for an absent tag.
		setUsrType(jceInputStream.read(usrType, 13, false));
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getUin() {
		return uin;
	}

	public final void setSid(String sid) {
		this.sid = sid;
	}

	@Override
	public final void writeTo(JceOutputStream jceOutputStream) {
		jceOutputStream.write(this.version, 0);
		jceOutputStream.write(this.url, 1);
		jceOutputStream.write(this.sid, 2);
		jceOutputStream.write(this.uin, 3);
		jceOutputStream.write(this.nickName, 4);
		// Each null check turns a missing field into an absent tag. readFrom accepts that because
		// it reads tags 5 to 12 as optional.
		if (this.welcomeMsg != null) {
			jceOutputStream.write(this.welcomeMsg, 5);
		}
		// status is an int and cannot be null, so tag 6 is always written even though readFrom
		// treats it as optional.
		jceOutputStream.write(this.status, 6);
		if (this.softVersion != null) {
			jceOutputStream.write(this.softVersion, 7);
		}
		if (this.softUrl != null) {
			jceOutputStream.write(this.softUrl, 8);
		}
		if (this.softInfo != null) {
			jceOutputStream.write(this.softInfo, 9);
		}
		if (this.bNickName != null) {
			jceOutputStream.write(this.bNickName, 10);
		}
		if (this.bWelcomeMsg != null) {
			jceOutputStream.write(this.bWelcomeMsg, 11);
		}
		if (this.bSoftInfo != null) {
			jceOutputStream.write(this.bSoftInfo, 12);
		}
		jceOutputStream.write(this.usrType, 13);
	}

	public final String getVersion() {
		return version;
	}

	public final void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public final void setWelcomeMsg(String welcomeMsg) {
		this.welcomeMsg = welcomeMsg;
	}

	public final void setSoftVersion(String softVersion) {
		this.softVersion = softVersion;
	}
}

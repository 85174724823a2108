/*
 * Carries a client request to change a user's settings. It holds the identity fields uin, cpId,
 * gameId, version and gameKey, a deviceId, a setting map of string keys to string values, the
 * disableStrByte flag and a bSetting map of string keys to byte arrays. writeTo and readFrom use
 * tags 0 to 8 in the same order. Tags 0 to 6 are required on read and tags 7 and 8 are optional.
 * writeTo omits tag 8 when bSetting is null.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class UpdateUserSettingRequest extends JceStruct {
	public String uin;
	public int cpId;
	public int gameId;
	public String version;
	public String gameKey;
	public String deviceId;
	/**
	 * Decoded with string keys and string values, per the prototype in defaultSetting.
	 */
	public Map setting;
	public boolean disableStrByte;
	/**
	 * Decoded with string keys and byte-array values, per the prototype in defaultBSetting.
	 */
	public Map bSetting;

	public UpdateUserSettingRequest() {
		this.uin = "";
		this.cpId = 0;
		this.gameId = 0;
		this.version = "";
		this.gameKey = "";
		this.deviceId = "";
		this.setting = null;
		// disableStrByte defaults to true, and both maps start null.
		this.disableStrByte = true;
		this.bSetting = null;
	}

	public UpdateUserSettingRequest(String uin, int cpId, int gameId, String version, String gameKey, String deviceId,
			Map setting, boolean disableStrByte, Map bSetting) {
		this.uin = uin;
		this.cpId = cpId;
		this.gameId = gameId;
		this.version = version;
		this.gameKey = gameKey;
		this.deviceId = deviceId;
		this.setting = setting;
		this.disableStrByte = disableStrByte;
		this.bSetting = bSetting;
	}

	public final boolean getDisableStrByte() {
		return disableStrByte;
	}

	public final Map getSetting() {
		return setting;
	}

	public final Map getBSetting() {
		return bSetting;
	}

	public final String className() {
		// Returns the struct name WapGame.UpdateUserSettingCS rather than this Java class's name.
		return "WapGame.UpdateUserSettingCS";
	}

	public final void setDisableStrByte(boolean disableStrByte) {
		this.disableStrByte = disableStrByte;
	}

	public final String fullClassName() {
		return "com.qq.WapGame.UpdateUserSettingCS";
	}

	public final void setCpId(int cpId) {
		this.cpId = cpId;
	}

	@Override
	public final Object clone() {
		Object obj = null;
		try {
			obj = super.clone();
		} catch (CloneNotSupportedException e) {
			// Fires only when assertions are enabled; otherwise the method returns null.
			assert false;
		}
		return obj;
	}

	public final void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public final void setSetting(Map setting) {
		this.setting = setting;
	}

	@Override
	public final void display(StringBuilder sb, int level) {
		JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
		jceDisplayer.display(this.uin, "uin");
		jceDisplayer.display(this.cpId, "cpId");
		jceDisplayer.display(this.gameId, "gameId");
		jceDisplayer.display(this.version, "version");
		jceDisplayer.display(this.gameKey, "gameKey");
		jceDisplayer.display(this.deviceId, "deviceId");
		jceDisplayer.display(this.setting, "setting");
		jceDisplayer.display(this.disableStrByte, "disableStrByte");
		// The label printed for bSetting is b_setting.
		jceDisplayer.display(this.bSetting, "b_setting");
	}

	public final void setBSetting(Map bSetting) {
		this.bSetting = bSetting;
	}

	@Override
	public final boolean equals(Object o) {
		// A null argument fails the instanceof test and yields false.
		if (!(o instanceof UpdateUserSettingRequest))
			return false;
		UpdateUserSettingRequest updateUserSettingRequest = (UpdateUserSettingRequest) o;
		return JceUtil.equals(this.uin, updateUserSettingRequest.uin)
				&& JceUtil.equals(this.cpId, updateUserSettingRequest.cpId)
				&& JceUtil.equals(this.gameId, updateUserSettingRequest.gameId)
				&& JceUtil.equals(this.version, updateUserSettingRequest.version)
				&& JceUtil.equals(this.gameKey, updateUserSettingRequest.gameKey)
				&& JceUtil.equals(this.deviceId, updateUserSettingRequest.deviceId)
				&& JceUtil.equals(this.setting, updateUserSettingRequest.setting)
				&& JceUtil.equals(this.disableStrByte, updateUserSettingRequest.disableStrByte)
				&& JceUtil.equals(this.bSetting, updateUserSettingRequest.bSetting);
	}

	public final String getDeviceId() {
		return deviceId;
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

	public final void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	// Prototype values that tell the input stream which key and value types to decode
	static Map defaultSetting;
	static Map defaultBSetting;

	@Override
	public final void readFrom(JceInputStream jceInputStream) {
		this.uin = jceInputStream.readString(0, true);
		this.cpId = jceInputStream.read(cpId, 1, true);
		this.gameId = jceInputStream.read(gameId, 2, true);
		this.version = jceInputStream.readString(3, true);
		this.gameKey = jceInputStream.readString(4, true);
		this.deviceId = jceInputStream.readString(5, true);
		// A one-entry map with an empty string as both key and value tells the stream to decode
		// tag 6 as strings mapped to strings. It is built on the first decode and shared by all
		// instances.
		if (defaultSetting == null) {
			defaultSetting = new HashMap();
			defaultSetting.put("", "");
		}
		setSetting((Map) jceInputStream.read(defaultSetting, 6, true));
		// The current flag is the fallback for an absent tag 7, so a freshly built object keeps
		// true.
		setDisableStrByte(jceInputStream.read(disableStrByte, 7, false));
		// Follows the same pattern with a one-byte array as the value, so tag 8 decodes its values
		// as byte arrays.
		if (defaultBSetting == null) {
			defaultBSetting = new HashMap();
			byte[] bytes = new byte[1];
			bytes[0] = 0;
			defaultBSetting.put("", bytes);
		}
		setBSetting((Map) jceInputStream.read(defaultBSetting, 8, false));
	}

	public final String getUin() {
		return uin;
	}

	public final int getCpId() {
		return cpId;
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
		jceOutputStream.write(this.deviceId, 5);
		jceOutputStream.write(this.setting, 6);
		jceOutputStream.write(this.disableStrByte, 7);
		// Tags 0 to 7 are always written. Only bSetting at tag 8 depends on a null check, which
		// matches its optional read in readFrom.
		if (this.bSetting != null) {
			jceOutputStream.write(this.bSetting, 8);
		}
	}

	public final String getVersion() {
		return version;
	}

	public final String getGameKey() {
		return gameKey;
	}
}

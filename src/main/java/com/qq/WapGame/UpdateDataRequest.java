/*
 * Holds one client-to-server game data update. The player and game are identified by uin, cpId,
 * gameId, version and gameKey, and the update carries a score list, an achievement list, a
 * private-data string, a GpsInfo and the disableStrByte flag. writeTo encodes the ten fields under
 * JCE tags 0 to 9, and readFrom decodes them from the same tags in the same order, so each field's
 * tag must stay in step between the two methods. readFrom treats tags 0 to 8 as required and tag 9
 * as optional. display and equals walk the same ten fields in the same order.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class UpdateDataRequest extends JceStruct {
	public String uin;
	public int cpId;
	public int gameId;
	public String version;
	public String gameKey;
	/**
	 * Decoded as a list of ScoreInfo elements, the type set by the prototype held in
	 * defaultScoreVector.
	 */
	public ArrayList scoreVector;
	/**
	 * Decoded as a list of AchievementInfo elements, the type set by the prototype held in
	 * defaultAchVector.
	 */
	public ArrayList achVector;
	public String privateData;
	public GpsInfo gpsInfo;
	/**
	 * This is the only field readFrom decodes as optional, and the no-argument constructor starts
	 * it at true.
	 */
	public boolean disableStrByte;

	public UpdateDataRequest() {
		uin = "";
		cpId = 0;
		gameId = 0;
		version = "";
		gameKey = "";
		// The two lists and gpsInfo start as null, while every string field starts empty.
		scoreVector = null;
		achVector = null;
		privateData = "";
		gpsInfo = null;
		disableStrByte = true;
	}

	public UpdateDataRequest(String uin, int cpId, int gameId, String version, String gameKey, ArrayList scoreVector,
			ArrayList achVector, String privateData, GpsInfo gpsInfo, boolean disableStrByte) {
		this.uin = uin;
		this.cpId = cpId;
		this.gameId = gameId;
		this.version = version;
		this.gameKey = gameKey;
		this.scoreVector = scoreVector;
		this.achVector = achVector;
		this.privateData = privateData;
		this.gpsInfo = gpsInfo;
		this.disableStrByte = disableStrByte;
	}

	public final boolean getDisableStrByte() {
		return disableStrByte;
	}

	public final String className() {
		// Returns the struct name WapGame.UpdateDataCS, which differs from this Java class's name.
		return "WapGame.UpdateDataCS";
	}

	public final void setGpsInfo(GpsInfo gpsInfo) {
		this.gpsInfo = gpsInfo;
	}

	public final void setDisableStrByte(boolean disableStrByte) {
		this.disableStrByte = disableStrByte;
	}

	public final GpsInfo getGpsInfo() {
		return gpsInfo;
	}

	public final ArrayList getScoreVector() {
		return scoreVector;
	}

	public final ArrayList getAchVector() {
		return achVector;
	}

	public final String getPrivateData() {
		return privateData;
	}

	public final String fullClassName() {
		return "com.qq.WapGame.UpdateDataCS";
	}

	public final void setCpId(int cpId) {
		this.cpId = cpId;
	}

	@Override
	public final Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			// A CloneNotSupportedException trips this assertion only when assertions are enabled;
			// otherwise the method returns null.
			assert false;
		}
		return o;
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
		jceDisplayer.display(this.scoreVector, "scoreVector");
		jceDisplayer.display(this.achVector, "achVector");
		jceDisplayer.display(this.privateData, "privateData");
		jceDisplayer.display(this.gpsInfo, "gpsInfo");
		jceDisplayer.display(this.disableStrByte, "disableStrByte");
	}

	public final void setScoreVector(ArrayList scoreVector) {
		this.scoreVector = scoreVector;
	}

	@Override
	public final boolean equals(Object o) {
		// A null argument fails the instanceof test, so equals(null) returns false before any
		// field is compared.
		if (!(o instanceof UpdateDataRequest))
			return false;
		UpdateDataRequest updateDataRequest = (UpdateDataRequest) o;
		return JceUtil.equals(this.uin, updateDataRequest.uin)
				&& JceUtil.equals(this.cpId, updateDataRequest.cpId)
				&& JceUtil.equals(this.gameId, updateDataRequest.gameId)
				&& JceUtil.equals(this.version, updateDataRequest.version)
				&& JceUtil.equals(this.gameKey, updateDataRequest.gameKey)
				&& JceUtil.equals(this.scoreVector, updateDataRequest.scoreVector)
				&& JceUtil.equals(this.achVector, updateDataRequest.achVector)
				&& JceUtil.equals(this.privateData, updateDataRequest.privateData)
				&& JceUtil.equals(this.gpsInfo, updateDataRequest.gpsInfo)
				&& JceUtil.equals(this.disableStrByte, updateDataRequest.disableStrByte);
	}

	public final void setAchVector(ArrayList achVector) {
		this.achVector = achVector;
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

	// Prototype values that tell the input stream which element types to decode
	static GpsInfo defaultGpsInfo;
	static ArrayList defaultScoreVector;
	static ArrayList defaultAchVector;

	@Override
	public final void readFrom(JceInputStream jceInputStream) {
		uin = jceInputStream.readString(0, true);
		cpId = jceInputStream.read(cpId, 1, true);
		gameId = jceInputStream.read(gameId, 2, true);
		version = jceInputStream.readString(3, true);
		gameKey = jceInputStream.readString(4, true);
		// Built on the first decode and then reused by every later readFrom on any instance. Its
		// single ScoreInfo element serves only as the type hint for tag 5.
		if (defaultScoreVector == null) {
			defaultScoreVector = new ArrayList();
			ScoreInfo scoreInfo = new ScoreInfo();
			defaultScoreVector.add(scoreInfo);
		}
		setScoreVector((ArrayList) jceInputStream.read(defaultScoreVector, 5, true));
		// Follows the same pattern as the score prototype, with an AchievementInfo element as the
		// type hint for tag 6.
		if (defaultAchVector == null) {
			defaultAchVector = new ArrayList();
			AchievementInfo achInfo = new AchievementInfo();
			defaultAchVector.add(achInfo);
		}
		setAchVector((ArrayList) jceInputStream.read(defaultAchVector, 6, true));
		setPrivateData(jceInputStream.readString(7, true));
		if (defaultGpsInfo == null) defaultGpsInfo = new GpsInfo();
		// gpsInfo decodes as a nested GpsInfo struct through the same prototype pattern, and tag 8
		// is required.
		setGpsInfo((GpsInfo) jceInputStream.read(defaultGpsInfo, 8, true));
		// The current disableStrByte is passed as the fallback, so when tag 9 is absent a freshly
		// built object keeps the constructor's true.
		setDisableStrByte(jceInputStream.read(disableStrByte, 9, false));
	}

	public final String getUin() {
		return uin;
	}

	public final void setPrivateData(String privateData) {
		this.privateData = privateData;
	}

	public final int getCpId() {
		return cpId;
	}

	public final int getGameId() {
		return gameId;
	}

	@Override
	public final void writeTo(JceOutputStream jceOutputStream) {
		// Writes all ten fields in tag order. These numbers must match readFrom for a round trip
		// to restore every field.
		jceOutputStream.write(this.uin, 0);
		jceOutputStream.write(this.cpId, 1);
		jceOutputStream.write(this.gameId, 2);
		jceOutputStream.write(this.version, 3);
		jceOutputStream.write(this.gameKey, 4);
		jceOutputStream.write(this.scoreVector, 5);
		jceOutputStream.write(this.achVector, 6);
		jceOutputStream.write(this.privateData, 7);
		jceOutputStream.write(this.gpsInfo, 8);
		jceOutputStream.write(this.disableStrByte, 9);
	}

	public final String getVersion() {
		return version;
	}

	public final String getGameKey() {
		return gameKey;
	}
}

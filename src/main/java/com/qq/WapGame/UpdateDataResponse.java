/*
 * Holds the server's reply to a data update. It carries an overall rst code, a Result list for the
 * scores, a Result list for the achievements and a privateDataRst code. writeTo and readFrom use
 * tags 0 to 3 in the same order, and readFrom reads all four as required. equals and display cover
 * the same four fields.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class UpdateDataResponse extends JceStruct {
	public short rst;
	/**
	 * Decoded as a list of Result, the element type set by defaultScoreRstVector.
	 */
	public ArrayList scoreRstVector;
	/**
	 * Also decoded as a list of Result, through its own prototype in defaultAchRstVector.
	 */
	public ArrayList achRstVector;
	public short privateDataRst;

	public UpdateDataResponse() {
		rst = 0;
		scoreRstVector = null;
		achRstVector = null;
		privateDataRst = 0;
	}

	public UpdateDataResponse(short rst, ArrayList scoreRstVector, ArrayList achRstVector, short privateDataRst) {
		this.rst = rst;
		this.scoreRstVector = scoreRstVector;
		this.achRstVector = achRstVector;
		this.privateDataRst = privateDataRst;
	}

	public final short getRst() {
		return rst;
	}

	public final String className() {
		// Returns the struct name WapGame.UpdateDataSC rather than this Java class's name.
		return "WapGame.UpdateDataSC";
	}

	public final ArrayList getScoreRstVector() {
		return scoreRstVector;
	}

	public final ArrayList getAchRstVector() {
		return achRstVector;
	}

	public final short getPrivateDataRst() {
		return privateDataRst;
	}

	public final String fullClassName() {
		return "com.qq.WapGame.UpdateDataSC";
	}

	@Override
	public final Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			// The assertion fires only when assertions are enabled; otherwise a failed clone
			// returns null.
			assert false;
		}
		return o;
	}

	@Override
	public final void display(StringBuilder sb, int level) {
		JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
		jceDisplayer.display(this.rst, "rst");
		jceDisplayer.display(this.scoreRstVector, "scoreRstVector");
		jceDisplayer.display(this.achRstVector, "achRstVector");
		jceDisplayer.display(this.privateDataRst, "privateDataRst");
	}

	@Override
	public final boolean equals(Object o) {
		// A null argument fails the instanceof test and yields false.
		if (!(o instanceof UpdateDataResponse))
			return false;
		UpdateDataResponse updateDataResponse = (UpdateDataResponse) o;
		return JceUtil.equals(this.rst, updateDataResponse.rst)
				&& JceUtil.equals(this.scoreRstVector, updateDataResponse.scoreRstVector)
				&& JceUtil.equals(this.achRstVector, updateDataResponse.achRstVector)
				&& JceUtil.equals(this.privateDataRst, updateDataResponse.privateDataRst);
	}

	public final void setScoreRstVector(ArrayList scoreRstVector) {
		this.scoreRstVector = scoreRstVector;
	}

	public final void setAchRstVector(ArrayList achRstVector) {
		this.achRstVector = achRstVector;
	}

	public final void setRst(short rst) {
		this.rst = rst;
	}

	public final void setPrivateDataRst(short privateDataRst) {
		this.privateDataRst = privateDataRst;
	}

	// Prototype values that tell the input stream which element types to decode
	static ArrayList defaultScoreRstVector;
	/**
	 * Both prototypes hold a single Result, because score and achievement outcomes share one
	 * element type. Each is created on the first decode and shared by all instances.
	 */
	static ArrayList defaultAchRstVector;

	@Override
	public final void readFrom(JceInputStream jceInputStream) {
		// The current rst is passed in to give the value's type. Because the tag is required, the
		// decoded value is what lands here.
		rst = jceInputStream.read(rst, 0, true);
		if (defaultScoreRstVector == null) {
			defaultScoreRstVector = new ArrayList();
			Result result = new Result();
			defaultScoreRstVector.add(result);
		}
		setScoreRstVector((ArrayList) jceInputStream.read(defaultScoreRstVector, 1, true));
		if (defaultAchRstVector == null) {
			defaultAchRstVector = new ArrayList();
			Result result = new Result();
			defaultAchRstVector.add(result);
		}
		setAchRstVector((ArrayList) jceInputStream.read(defaultAchRstVector, 2, true));
		setPrivateDataRst(jceInputStream.read(privateDataRst, 3, true));
	}

	@Override
	public final void writeTo(JceOutputStream jceOutputStream) {
		// The tag order must mirror readFrom: rst at 0, score results at 1, achievement results at
		// 2 and privateDataRst at 3.
		jceOutputStream.write(this.rst, 0);
		jceOutputStream.write(this.scoreRstVector, 1);
		jceOutputStream.write(this.achRstVector, 2);
		jceOutputStream.write(this.privateDataRst, 3);
	}
}

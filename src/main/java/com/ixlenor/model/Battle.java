package com.ixlenor.model;

/**
 * One stage's data, as StageRegistry fills it from its table.
 */
public final class Battle {
	public int chapter, scene;
	// Enemy types; -1 is an empty slot.
	public int unitType1, unitType2, unitType3, unitType4, unitType5, unitType6, unitType7, unitType8;
	public String title, objective, story, storyEnglish;
	public int mapWidth, waveSize, waveInterval, goalType, goalValue;
}

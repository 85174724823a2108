package com.ixlenor.battle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.lang.reflect.Array;
import java.util.Random;

//this class is responsible for drawing the snow effect

public final class SnowEffect {
	private short width, height;       // the area where the snow will drop
	private Random random = null;        // random for generating numbers
	private int[][] particles;      // the array of particles that are falling
	private	byte direction;  // positive is right negative is left
	private	byte speed;
	private	byte offsets[] = null, mode; // spin offsets, used when mode is 3
	private	byte windTimer, windInterval = 20, windDirection; 
		                    // the time to wait for changing the wind
		                    // the wind direction
	private boolean wrapEdges;      // enables wrapping of edges or death of flakes
	
	private int life;         // the time out or how long particles will be rendered
	private	byte particleCount; // the numbers of particles
	private static SnowEffect instance;
	
	/**
	 * Setting instance here lets getInstance ignore the result of new. Size is read from
	 * BaseScreen on first use only.
	 */
	private SnowEffect() {
	    instance = this;
	    width = (short)BaseScreen.screenWidth;
	    height = (short)BaseScreen.screenHeight;
	}
	
	public static SnowEffect getInstance() {
		if(instance == null) {
			new SnowEffect();
		}
		return instance;
	}
	
	/**
	 * Leaves the paint in STROKE style afterwards.
	 */
	private static void drawCircle(Canvas canvas, Paint paint, int cx, int cy, int r) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle((float)cx, (float)cy, (float)r, paint);
		paint.setStyle(Paint.Style.STROKE);
	}
		
	public void drawSnow(Canvas canvas, Paint paint, int x, int y) { 
		paint.setColor(Color.rgb(255, 255, 255));
		// Types 0-5 draw radius 1, 6-8 radius 2, and 9 radius 3.
		for (short i = 0; i < particles.length; i += 1) {	
			// Create snow flake effect depending on type and position
		    if(particles[i][0] <= 5) {			 
		    	drawCircle(canvas, paint, (particles[i][1] + x), (particles[i][2] + y), 1); 	    	
		    } else if(particles[i][0] <= 8) {		
		    	drawCircle(canvas, paint, (particles[i][1] + x), (particles[i][2] + y), 2); 	    
		    } else {					
		    	drawCircle(canvas, paint, (particles[i][1] + x), (particles[i][2] + y), 3); 	    
		    }
		}
	}

	/**
	 * Must run before createParticles, updateSpeed or update, since it creates the Random.
	 */
	public void enableWrap() {
		wrapEdges = true;
		random = new Random();
		particleCount = 100;
	}

	// Change the speed of the snow
	public void updateSpeed() {
		// temp is 0..9. 0 flips direction and re-picks speed, 1-3 only re-pick, and 4-9 keep the
		// current speed.
		int temp = Math.abs(random.nextInt() % 10);
		if (temp == 0) {// Change the direction occasionally
			direction = (byte)(direction * -1);
			randomizeSpeed();
		} else if (temp > 3) {
		    // Nothing Happen
		} else {
		    randomizeSpeed();
		}
	}

	public void resetDirection() {
		direction = -1;
	}

	public void randomizeSpeed() {
		// Yields 2..9, then buckets: 2-3 → 2, 4-7 → 4, 8-9 → 8. Direction is 0 until
		// resetDirection is called, which makes speed 0.
		speed = (byte)(Math.abs(random.nextInt() % 8) + 2);
		if (speed <= 7) {
			if (speed >= 4) {
				speed = 4;
			} else {
				speed = 2;
			}
		} else {
			speed = 8;
		}
		speed = (byte)(speed * direction);
	}

	public void createParticles() {
		int[] dims = {particleCount, 4};
		particles = (int[][])Array.newInstance(int.class, dims);
		for (int i = 0; i < particleCount; i += 1) {
			particles[i][0] = Math.abs(random.nextInt() % 10);							//Set flake type
			// nextInt() % 100 is -99..99, so x starts between about -width and width. Wrapping
			// folds it into range.
			particles[i][1] = random.nextInt() % 100 * width / 100;				    //Set x position
			particles[i][2] = random.nextInt() % 100 * height / 100;					//Set y position
			particles[i][3] = (particles[i][0] == 1) ? 1 : 2;                         // Set wind influence
		}
	}

	public void update() {
		// Count down before the wind changes direction
		if (windTimer > 1) {
		    windTimer--;
		} else {
			// 20 + (-7..7) gives 13..27 frames before the next change.
			windTimer = (byte)(windInterval + random.nextInt() % 8);   
			do {
				// % 2 gives -1, 0 or 1. Zero is rejected, so the wind is always ±1.
				windDirection = (byte)(random.nextInt() % 2);
			} while(windDirection == 0);                    // Alter wind direction
		}
		for (int i = 0; i < particles.length; i += 1) {	
		    particles[i][1] += particles[i][3] + speed; // Move horizontally
		    particles[i][2] += (particles[i][0] == 1) ? 1 : 2; // Move down
		    if (wrapEdges) {
		        // Flakes Can Wrap
				particles[i][1] = (short)((particles[i][1] + width) % width);
				particles[i][2] = (short)((particles[i][2] + height) % height);
		    } else if(life <= 0) {          // Particles Will Die
				particles[i][0] = -1;
		    }
			// Only on the frame the timer resets.
			if (windTimer <= 1) {
				// Values -9..-7 pass, about 3 in 19.
				if (random.nextInt() % 10 < -6) {				        // Small chance wind will blow in opposite direction
					particles[i][3] = random.nextInt() % 2;
					while (particles[i][3] == 0) {
						particles[i][3] = (short)(random.nextInt() % 2);
					}
				} else {
					particles[i][3] = (short)windDirection;	// Wind In Normal Direction
				}
			}
			if (mode == 3 && particles[i][0] == 3) {     // Make Flake Spin
				particles[i][5] ++;
				if (particles[i][5] >= (offsets.length / 3)) {
					particles[i][1] += offsets[((particles[i][5] - 1) * 3) + 0];
					particles[i][2] += offsets[((particles[i][5] - 1) * 3) + 1];
					particles[i][5] = 0;        //reset counter
				}
			}
		}
	}
}

/*
 * Scene2d actor that draws a string in a bitmap font at a fixed point. Its x is shifted left by
 * half the text's width so the text centers on the given x.
 */
package com.solrera.cude;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class TextButton extends Actor {

	BitmapFont font;
	String text;
	int x;
	int y;
	boolean needCenter = true;
	public TextButton(int pX, int pY, String pText, BitmapFont pFont) {
		font = pFont;
		text = pText;
		// Centering uses the constructor's text; for example, pX 27 with a 40 px wide string gives
		// x 7.
		x = pX - (int)font.getBounds(text).width/2;
		y = pY;
		setBounds(0, 0, font.getBounds(pText).width + 15, font.getBounds(pText).height + 15);
		setX(pX - (int)font.getBounds(text).width/2);
		setY(pY);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
		if(needCenter)
			font.draw(batch, text, x, y + (int)font.getBounds(text).height);
		else font.draw(batch, text, x, y );
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
	}
	public void setText(String pText){
		text = pText;
	}
	public void setNeedCenter(boolean pFlag){
		needCenter = pFlag;
		// Adds back half the current text's width to x.
		x += (int)font.getBounds(text).width / 2;
	}
}

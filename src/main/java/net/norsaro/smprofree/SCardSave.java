/*
 * Serializable record of one card: type, suit, visible side, position, the top type and suit card
 * details, a rectangle and card flags.
 */
package net.norsaro.smprofree;

import java.io.Serializable;

import net.norsaro.common_defines.RectangleType;

class SCardSave implements Serializable
{
	int type;
	int suit;
	int visibleSide;
	int posx,posy;
	int topTypeCard,topTypeCardPosX,topTypeCardPosY;
	int topSuitCard,topSuitCardPosX,topSuitCardPosY;
	boolean topNoCourtCard;
	int drawCourtRctNo;
	RectangleType visibleRct = new RectangleType();
	CCardFlags flags = new CCardFlags();
};

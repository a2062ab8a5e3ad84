/*
 * Draws a map marker icon centred on a screen point and, when text is set, a tooltip above it. The
 * tooltip is a centre piece with equal runs of repeated middle tiles to each side, capped by left
 * and right ends and an arrow. Each draw records the tooltip's bounds, which isClick then tests,
 * so a hit test only reflects the last draw. The six bitmaps are decoded from resources in the
 * constructor and freed by gcBitmap.
 */
package com.torbenix.ui.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;

import com.torbenix.R;
import com.torbenix.tool.GlobalAttribute;
import com.torbenix.tool.Tool;

public class MapFlag {

	private Bitmap maptipleft = null,maptipcenter = null,maptipright = null;
	private Bitmap maptipmiddle = null,maptiparrow = null;
	private Bitmap maptip = null;
	/**
	 * Sizes are read once from the decoded bitmaps and drive all tooltip layout in draw.
	 */
	private int maptipcenterHeight = 0,maptipcenterWidth = 0,maptipleftWidth = 0,maptipmiddleWidth = 0,
	maptiparrowWidth = 0,maptiprightWidth = 0,maptiprightHeight = 0,maptiparrowHeight = 0;
	private Context context = null;
	private String text  = null;
	/**
	 * These hold left, top, right and bottom edges in screen pixels, not a width and height, and
	 * stay zero until a draw with text.
	 */
	private int MapFlagX = 0,MapFlagY = 0,MapFlagWidth = 0,MapFlagHeight = 0;
	public MapFlag(Context context)
	{
		this.context = context;
		maptipleft = BitmapFactory.decodeResource(context.getResources(),R.drawable.maptipleft);
		maptipleftWidth = maptipleft.getWidth();
		maptipcenter = BitmapFactory.decodeResource(context.getResources(),R.drawable.maptipcenter);
		maptipcenterHeight = maptipcenter.getHeight();
		maptipcenterWidth = maptipcenter.getWidth();
		maptipright = BitmapFactory.decodeResource(context.getResources(),R.drawable.maptipright);
		maptiprightWidth = maptipright.getWidth();
		maptiprightHeight = maptipright.getHeight();
		maptipmiddle = BitmapFactory.decodeResource(context.getResources(),R.drawable.maptipmiddle);
		maptipmiddleWidth = maptipmiddle.getWidth();
		maptiparrow = BitmapFactory.decodeResource(context.getResources(),R.drawable.maptiparrow);
		maptiparrowWidth = maptiparrow.getWidth();
		maptiparrowHeight = maptiparrow.getHeight();
		maptip = BitmapFactory.decodeResource(context.getResources(),R.drawable.maptip);
	}
	/**
	 * Passing false keeps the current marker bitmap, so a marker already switched to the search
	 * icon stays switched.
	 */
	public void setIsSearchMapTip(boolean isSearchMapTip)
	{
		if(isSearchMapTip)
		{
			maptip = BitmapFactory.decodeResource(context.getResources(),R.drawable.searchposition);
		}
	}
	/**
	 * Recycles every bitmap without null checks, so it must be the last call: a second call or a
	 * later draw would hit the nulled fields.
	 */
	public void gcBitmap()
	{
		maptipleft.recycle();
		maptipleft = null;
		maptipcenter.recycle();
		maptipcenter = null;
		maptipright.recycle();
		maptipright = null;
		maptipmiddle.recycle();
		maptipmiddle = null;
		maptiparrow.recycle();
		maptiparrow = null;
		maptip.recycle();
		maptip = null;
		context = null;
		text = null;
		
	}
	public void setText(String text)
	{
		this.text = text;
	}
	/**
	 * Before any draw with text the rect is (0,0,0,0), which is empty and contains no point.
	 */
	public boolean isClick(int clickX,int clickY)
	{
		Rect rect = new Rect(MapFlagX,MapFlagY,MapFlagWidth,MapFlagHeight);
		return rect.contains(clickX, clickY);
	}
	public void draw(Canvas canvas,int x,int y,Paint paint)
	{	
		
		paint.setAntiAlias(true);  
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));  
		// draw map tip
		int maptipX = x-maptip.getWidth()/2;
		int maptipY = y-maptip.getHeight()/2;
		canvas.drawBitmap(maptip, maptipX, maptipY,paint);	
		
		if(Tool.isNull(text))
		{
			return;
		}
		
		// draw mapiptcenter which text showed
		paint.setColor(Color.WHITE);
		paint.setFakeBoldText(false);

		// Text size depends only on the global screen width: 480, 540 or 640 give 21, 720 or wider
		// gives 29, any other width gives 14.
		if(GlobalAttribute.ScreenWidth==480)
		{
			paint.setTextSize(21);
		}
		else if(GlobalAttribute.ScreenWidth==640)
		{
			paint.setTextSize(21);
		}
		else if(GlobalAttribute.ScreenWidth==540)
		{
			paint.setTextSize(21);
		}
		else if(GlobalAttribute.ScreenWidth>=720)
		{
			paint.setTextSize(29);
		}
		else
		{
			paint.setTextSize(14);
		}
		
		
		int TextWidth= getTextWidth(text, paint);
		// Each side gets half the number of middle tiles the text width needs, rounded down, so an
		// odd count drops one tile; with text 50 wide and tiles 10 wide, midNum is 5 and each side
		// gets 2.
		int midNum = TextWidth/maptipmiddleWidth;
		int centerLeftNum = midNum/2;
		int centerRightNum = midNum/2;
		// picture maptipcenter
		int maptipcenterX = x-maptipcenter.getWidth()/2;
		int maptipcenterY = maptipY -maptipcenterHeight;
		canvas.drawBitmap(maptipcenter, maptipcenterX, maptipcenterY,paint);	
		
		// picture maptipmiddle
		int maptipmiddleX_Left = maptipcenterX,maptipmiddleY = maptipcenterY;
		for(int i = 1; i <= centerLeftNum ; ++i )
		{
			maptipmiddleX_Left = maptipcenterX -maptipmiddleWidth*i;
			canvas.drawBitmap(maptipmiddle, maptipmiddleX_Left, maptipmiddleY,paint);		
		}
		
		// With no right tiles this start value puts the right cap flush with the centre piece's
		// right edge. Each right tile overlaps its neighbour by 2 pixels; with centre at 100,
		// centre width 20 and tile width 10, tiles land at 118 and 128 and the cap at 138.
		int maptipmiddleX_Right = maptipcenterX +maptipcenterWidth -maptipmiddleWidth;
		for(int i = 0; i < centerRightNum ; ++i )
		{
			maptipmiddleX_Right = maptipcenterX +maptipcenterWidth +maptipmiddleWidth*i-2; 
			canvas.drawBitmap(maptipmiddle,maptipmiddleX_Right, maptipmiddleY,paint);	
		}
		
		// picture maptipright
		int maptiprightX = maptipmiddleX_Right+maptipmiddleWidth;
		int maptiprightY = maptipcenterY;
		canvas.drawBitmap(maptipright, maptiprightX, maptiprightY,paint);
		
		// picture maptiparrow
		int maptiparrowY = (maptiprightHeight+maptiprightY+maptiprightY-maptiparrowHeight)/2;
		int maptiparrowX = maptiprightX+maptiprightWidth-maptiparrowWidth;
		canvas.drawBitmap(maptiparrow, maptiparrowX, maptiparrowY,paint);
		
		// text
		int textX = getTextX(text, paint, maptipmiddleX_Left);
		int textY = getTextY(text, paint, maptipmiddleY);
		canvas.drawText(text, textX, textY, paint);
		
		// picture maptipleft
		int maptipleftX = maptipmiddleX_Left-maptipleftWidth;
		int maptipleftY = maptipcenterY;
		canvas.drawBitmap(maptipleft, maptipleftX, maptipleftY,paint);
		
		// compute rect		
		MapFlagX = maptipleftX;
		MapFlagY = maptipleftY;
		MapFlagWidth = maptiprightX+maptiprightWidth;
		MapFlagHeight = maptipleftY+maptipcenterHeight;
	}
	private int getTextWidth(String text,Paint paint)
	{
		return (int) paint.measureText(text, 0, text.length());
	}
	private int getTextY(String text,Paint paint,int y)
	{
		FontMetrics fm = paint.getFontMetrics();
		int fontHeight = (int) Math.ceil(fm.bottom - fm.top);// 此高度是系统推荐的  
		return y+fontHeight+4;//基线上
	}
	private int getTextX(String text,Paint paint,int x)
	{
		return x;

	}
}

/*
 * Draws watch-timing results as scatter charts and a summary table with Android Canvas, either
 * onto a caller's canvas at a vertical offset or into new bitmaps it returns. The bitmap methods
 * group raw results with ResultsGrouper, reverse the groups and keep the first five. Group index i
 * then picks hue i from the two five-entry color arrays. Rate maps to x as (rate+60)*3.5 plus the
 * left margin, and beat error as ms*100, so axis ranges are fixed rather than fitted to the data.
 */
package com.solnolix.app.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.solnolix.app.results.ResultsSerialization;
import com.solnolix.app.utils.UIUtils;
import com.solnolix.core.results.Result;
import com.solnolix.core.results.ResultType;
import com.solnolix.core.results.ResultsGroup;
import com.solnolix.core.results.ResultsGrouper;
import com.solnolix.core.results.WatchPosition;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ResultsPlotter {

	private static final float watchNameSize = 4f;
	/**
	 * Solid hues for dots and values, indexed by group position; colors_transparent holds the same
	 * hues at alpha 100 instead of 220 for labels, and callers must keep to five groups.
	 */
	static int [] colors = new int[5];
	static int [] colors_transparent = new int[5];
	
	static {
		
		colors[0]=Color.argb(220, 228, 26, 28);
		colors[1]=Color.argb(220, 55, 126, 184);
		colors[2]=Color.argb(220, 77, 175, 74);
		colors[3]=Color.argb(220, 152, 78, 163);
		colors[4]=Color.argb(220, 255, 127, 0);
		
		colors_transparent[0]=Color.argb(100, 228, 26, 28);
		colors_transparent[1]=Color.argb(100, 55, 126, 184);
		colors_transparent[2]=Color.argb(100, 77, 175, 74);
		colors_transparent[3]=Color.argb(100, 152, 78, 163);
		colors_transparent[4]=Color.argb(100, 255, 127, 0);
	}

	/**
	 * Shared formatter for each group's average timestamp in labels, hours:minutes day-month-year
	 * in the default locale.
	 */
	static SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm dd-MM-yyyy",Locale.getDefault());
	
	/**
	 * A 50-unit left margin plus 0.75 units per second, both scaled; for example scale 2 and
	 * second 10 give 100+15=115.
	 */
	public static float getXPositionFromSecond(float mScaleFactor, int second){
		return 50f*mScaleFactor+second*mScaleFactor*0.75f;
	}
	
	/**
	 * Draws with the plot's top at height and the title 20 pixels above it; each group in mRes
	 * gets its own row 70 pixels apart, so mRes may hold at most five groups, the size of colors.
	 */
	public static void plotRate(int height, Canvas canvas, List<ResultsGroup> mRes, ResultType type){
        
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        
        int moveX=45;
        int moveY=height;
        
        canvas.drawLine(moveX, moveY, moveX, moveY+350, paint);
        canvas.drawLine(moveX,moveY+350,moveX+420,moveY+350,paint);
       
        paint.setTextSize(30f);
        UIUtils.drawTextCentered("Rate plot", 245, height-20, paint, canvas);
        
        paint.setTextSize(18f);
        UIUtils.drawTextCentered("Rate (s/day)",moveX+210,moveY+350+40,paint,canvas);
        
        for (int i=-60;i<=60;i+=10) {
        	
        	// Shifts the tick into 0..120 and scales by 3.5, so -60 lands at 45 and +60 at 465,
        	// the end of the 420-pixel axis.
        	float x = i+60;
        	x=x*3.5f+moveX;
        	
        	paint.setColor(Color.BLACK);
        	UIUtils.drawTextCentered(String.valueOf(i), x, moveY+350+15, paint, canvas);
        	paint.setColor(Color.LTGRAY);
        	if (i==0) paint.setColor(Color.BLACK);
			canvas.drawLine(x, moveY, x, moveY+350, paint);
        }
        
        for (float i=0;i<=5;i++) {
        	float y = (moveY+350)-i*70;
        	paint.setColor(Color.LTGRAY);
			canvas.drawLine(moveX, y, moveX+420, y, paint);
        }
		
		for (int i=0;i<mRes.size();i++){
			
			paint.setColor(colors[i]);
			
			ResultsGroup g = mRes.get(i);
			String dateStr = dateFormat.format(g.getAverageTimestamp());
			
			// The group's average rate centres its name and date label, drawn 25 pixels above its
			// row.
			float x=(float)(g.getAverageRate()+60.0f)*3.5f+moveX;
			int y=moveY+70*(i+1);
			
			UIUtils.drawTextCentered(g.getName()+" "+dateStr, x,y-25,paint,canvas);
			
			for (Result r:g.getResults()){
				// Each result becomes a 5-pixel dot on its group's row; nothing clamps rates, so
				// values beyond ±60 s/day land off the axis.
				float tx = (float)(r.getRate()+60.0f)*3.5f+moveX;
				float ty = moveY+70*(i+1);
				canvas.drawCircle(tx, ty, 5, paint);
			}
			
		}
	}
	
	

	/**
	 * Plots rate on x against beat error on y onto the caller's canvas, 300 pixels tall from
	 * height, one color per group, so mRes may hold at most five groups; legend lines stack 23
	 * pixels apart.
	 */
	public static void plotRateBeatError(int height, Canvas canvas, List<ResultsGroup> mRes){
        
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        
        int moveX=50;
        int moveY=height;
        
        canvas.drawLine(moveX, moveY, moveX, moveY+300, paint);
        canvas.drawLine(moveX,moveY+300,moveX+420,moveY+300,paint);
       
        paint.setTextSize(30f);
        UIUtils.drawTextCentered("Rate and Beat Error plot", 250, height-20, paint, canvas);
        
        paint.setTextSize(18f);
        UIUtils.drawTextCentered("Rate (s/d)",moveX+210,moveY+300+35,paint,canvas);
        
        UIUtils.drawRotatedText("Beat error (ms)", 10, 150+height, paint, canvas);
        
        for (int i=-60;i<=60;i+=10) {
        	
        	float x = i+60;
        	x=x*3.5f+moveX;
        	
        	paint.setColor(Color.BLACK);
        	UIUtils.drawTextCentered(String.valueOf(i), x, moveY+300+15, paint, canvas);
        	paint.setColor(Color.LTGRAY);
        	if (i==0) paint.setColor(Color.BLACK);
			canvas.drawLine(x, moveY, x, moveY+300, paint);
        }
        
        // Grid lines from 0 to 3 ms in 0.5 steps at 100 pixels per ms, so 3 ms meets the top of
        // the plot.
        for (float i=0;i<=3;i+=0.5f) {
        	float y = (moveY+300)-i*100;
        	paint.setColor(Color.BLACK);
        	if (i<3.5)
        		UIUtils.drawTextCentered(String.valueOf(i), moveX-15, y, paint, canvas);
        	else UIUtils.drawTextCentered("n/a", moveX-15, y, paint, canvas);
        	paint.setColor(Color.LTGRAY);
			canvas.drawLine(moveX, y, moveX+420, y, paint);
        }
		
		for (int i=0;i<mRes.size();i++){
			
			paint.setColor(colors[i]);
			
			ResultsGroup g = mRes.get(i);
			String dateStr = dateFormat.format(g.getAverageTimestamp());
			
			canvas.drawText(g.getName()+" "+dateStr, moveX+20, height+20+i*23, paint);
			
			for (Result r:g.getResults()){
				// null or -1 marks a missing beat error
				if (r.getBeatError()==null || r.getBeatError()==-1) continue;
				float tx = (float)(r.getRate()+60.0f)*3.5f+moveX;
				// Beat error rises from the x axis at 100 pixels per ms; for example 1.5 ms sits
				// 150 pixels above the bottom.
				float ty = moveY+300-(float)(r.getBeatError()*100f);
				canvas.drawCircle(tx, ty, 5, paint);
			}
			
		}
	}
	
	/**
	 * Returns a 500x250 bitmap with one row per group, at most five, dotting each result's beat
	 * error on a 0 to 4 ms axis.
	 */
	public static Bitmap plotBeatError(Resources resources, List<Result> results){
		
		Bitmap bitmap = Bitmap.createBitmap(500, 250, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        
        List<ResultsGroup> groups = ResultsGrouper.groupResults(results);
        // Reversing before cutting to five keeps the last five groups the grouper returns, in
        // reverse order, and bounds the indexes into the color arrays.
        Collections.reverse(groups);
        
        groups=groups.subList(0,Math.min(5,groups.size()));
        
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        
        int moveX=45;
        int moveY=50;
        
        int chartHeight = 150;
        
        canvas.drawLine(moveX, moveY, moveX, moveY+chartHeight, paint);
        canvas.drawLine(moveX,moveY+chartHeight,moveX+400,moveY+chartHeight,paint);
        
        paint.setTextSize(30f);
        UIUtils.drawTextCentered("Beat error",245,30-10,paint,canvas);
        
        paint.setTextSize(18f);
        UIUtils.drawTextCentered("ms",moveX+200,moveY+chartHeight+40,paint,canvas);
        
        // Nine ticks from 0 to 4 ms at 100 pixels per ms fill the 400-pixel axis; larger beat
        // errors draw past it.
        for (float i=0;i<=4;i+=0.5f) {
        	float x = i*100f+moveX;
        	paint.setColor(Color.BLACK);
        	UIUtils.drawTextCentered(String.valueOf(i), x, moveY+chartHeight+15, paint, canvas);
        	paint.setColor(Color.LTGRAY);
        	if (i==0) paint.setColor(Color.BLACK);
			canvas.drawLine(x, moveY, x, moveY+chartHeight, paint);
        }
        
        for (float i=0;i<=5;i++) {
        	float y = (moveY+chartHeight)-i*30;
        	paint.setColor(Color.LTGRAY);
			canvas.drawLine(moveX, y, moveX+400, y, paint);
        }
		
		for (int i=0;i<groups.size();i++){
			
			paint.setColor(colors_transparent[i]);
			
			ResultsGroup g = groups.get(i);
			String dateStr = dateFormat.format(g.getAverageTimestamp());
			
			// Rows are 30 pixels apart: group i's label sits at y 65+30i in the faded hue and its
			// dots at 80+30i in the solid hue, so the fifth row lies on the x axis at 200.
			UIUtils.drawYTextCentered(g.getName()+" "+dateStr, moveX, moveY+15+i*30,paint,canvas);
			
			
			paint.setColor(colors[i]);
			for (Result r:g.getResults()){
				// A null beat error is skipped here, whereas plotRateBeatError also skips the -1
				// sentinel.
				if (r.getBeatError()!=null)
					canvas.drawCircle((float)(r.getBeatError()*100f)+moveX, moveY+30+i*30, 5, paint);
			}
		}
        
		
		return bitmap;
	}
	
	/**
	 * Returns a 500x400 bitmap with a row per watch position and a column per group, at most five;
	 * cells show the group's average for that position, and two bottom rows give its overall
	 * average and delta. Only RATE and BEAT_ERROR get rounded cell text; other types leave "-".
	 */
	public static Bitmap table(Resources resources, List<Result> results, ResultType type){
		
		Bitmap bitmap = Bitmap.createBitmap(500, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        
        List<ResultsGroup> groups = ResultsGrouper.groupResults(results);
        Collections.reverse(groups);
        
        groups=groups.subList(0,Math.min(5,groups.size()));
        
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        
        paint.setTextSize(20f);
        
        String t="Rate table";
        if (type.equals(ResultType.BEAT_ERROR))
        	t="Beat Error table";
        
        paint.setTextSize(30f);
        UIUtils.drawTextCentered(t,250,30,paint,canvas);
        paint.setTextSize(20f);
       
        WatchPosition positions[] = WatchPosition.values();
        
        for (int i=0;i<positions.length;i++){
        	
        	WatchPosition p =positions[i];
        	
        	// Every WatchPosition value needs an entry in WatchPositionImage's map, because
        	// intValue is called on the lookup; the icon is rescaled to 40x40 for each row.
        	Bitmap bitmapDrawable = BitmapFactory.decodeResource(resources,WatchPositionImage.getImageDrawable(p).intValue());
        	Bitmap img = Bitmap.createScaledBitmap(bitmapDrawable, 40, 40, false);
        	
        	int moveX=40;
        	// Rows are 40 pixels apart from y 100, and the icon spans 20 pixels above and below
        	// the row's y.
        	int moveY=(moveX*i)+100;
        	
        	canvas.drawBitmap(img, 25,moveY-20,paint);
			
        	int j=0;
        	
        	for (ResultsGroup g:groups){
        		
        		paint.setColor(colors[j]);
        		
        		Double val=g.getAverage(type, p);
        		
        		int textx=45;
        		// The pre-increment puts the first column at x 125 and each next one 80 further,
        		// up to 445 for the fifth; text is right-aligned there.
        		textx+=(80*(++j));
        		
        		String s = "-";
        		if (val!=null){
        			if (type.equals(ResultType.BEAT_ERROR)) s=ResultsSerialization.roundDouble(val,1);
            		if (type.equals(ResultType.RATE)) s=ResultsSerialization.roundDouble(val,0);
        		}
        		UIUtils.drawYTextRightAlign(s, textx,moveY,paint,canvas);
        	}
        }
        
        paint.setColor(Color.BLACK);
        
        UIUtils.drawTextCentered("avg", 45,340,paint,canvas);
        UIUtils.drawTextCentered("\u0394", 45,380,paint,canvas);
        
        // Here k sets the column position as j did above, while j indexes the colors; both rise
        // once per group.
        int k=0,j=0;
        
        for (ResultsGroup g:groups){
    		
    		Double val=g.getAverage(type);
    		
    		int textx=45;
    		textx+=(80*(++k));
        		
        		String s = "";
        		if (val!=null){
        			s=String.valueOf(val.intValue());
            	}
        		
        		paint.setColor(colors_transparent[j]);
        		
        		// Group names are drawn rotated at y 250, 30 pixels left of the column's right
        		// edge.
        		UIUtils.drawRotatedText(g.getName(), textx-30, 250, paint, canvas);
        		
        		paint.setColor(colors[j]);
        		int digits=0;
        		
        		if (type.equals(ResultType.BEAT_ERROR)) digits=1;
        		if (type.equals(ResultType.RATE)) digits=0;
        		
        		// Average and delta use one decimal for beat error and whole numbers for rate; any
        		// other type gets zero digits.
        		String str = ResultsSerialization.roundDouble(g.getAverage(type),digits);
        		UIUtils.drawYTextRightAlign(str, textx,340,paint,canvas);
        		
        		str = ResultsSerialization.roundDouble(g.getDelta(type),digits);
        		
        		UIUtils.drawYTextRightAlign(str, textx,380,paint,canvas);
        		j++;
    	}
		return bitmap;
	}
	
	/**
	 * Same layout as plotBeatError, but each dot's x uses the rate mapping, so the axis runs from
	 * -60 to +60 s/day across 420 pixels.
	 */
	public static Bitmap plotRate(Resources resources, List<Result> results){
		
		Bitmap bitmap = Bitmap.createBitmap(500, 250, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        
        List<ResultsGroup> groups = ResultsGrouper.groupResults(results);
        Collections.reverse(groups);
        
        groups=groups.subList(0,Math.min(5,groups.size()));
        
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        
        int moveX=45;
        int moveY=50;
        
        int chartHeight = 150;
        
        canvas.drawLine(moveX, moveY, moveX, moveY+chartHeight, paint);
        canvas.drawLine(moveX,moveY+chartHeight,moveX+420,moveY+chartHeight,paint);
        
        paint.setTextSize(30f);
        UIUtils.drawTextCentered("Rate",245,30-10,paint,canvas);
        
        paint.setTextSize(18f);
        UIUtils.drawTextCentered("s/day",moveX+210,moveY+chartHeight+40,paint,canvas);
        
        for (int i=-60;i<=60;i+=10) {
        	
        	float x = i+60;
        	x=x*3.5f+moveX;
        	
        	paint.setColor(Color.BLACK);
        	UIUtils.drawTextCentered(String.valueOf(i), x, moveY+chartHeight+15, paint, canvas);
        	paint.setColor(Color.LTGRAY);
        	if (i==0) paint.setColor(Color.BLACK);
			canvas.drawLine(x, moveY, x, moveY+chartHeight, paint);
        }
        
        for (float i=0;i<=5;i++) {
        	float y = (moveY+chartHeight)-i*30;
        	paint.setColor(Color.LTGRAY);
			canvas.drawLine(moveX, y, moveX+420, y, paint);
        }
		
		for (int i=0;i<groups.size();i++){
			
			paint.setColor(colors_transparent[i]);
			
			ResultsGroup g = groups.get(i);
			String dateStr = dateFormat.format(g.getAverageTimestamp());
			
			UIUtils.drawYTextCentered(g.getName()+" "+dateStr, moveX, moveY+15+i*30,paint,canvas);
			
			
			paint.setColor(colors[i]);
			for (Result r:g.getResults()){
				float tx = (float)(r.getRate()+60.0f)*3.5f+moveX;
				float ty = moveY+30+i*30;
				canvas.drawCircle(tx, ty, 5, paint);
			}
		}
        
		
		return bitmap;
	}
}

import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;

public class GameCanvas extends FullCanvas implements Runnable 
{
	
	private byte cursor;
	private byte frame;

	private int listX,originY;
	
	private byte middle=-1;
	
	private byte level=1,level2=50; 

	private int money=100000;
	
	private byte[] itemCounts=new byte[]{1,30,20,1,1,1,1,1,1,1,1,1,1}; 
	
	private int panelX,panelY,lineHeight;
	private byte mode;
			
	
	// shop: 0 confirm, 1 buy, 2 sell, 3 not enough money
	private void showTradeDialog (Graphics backGraphics,byte shop){
		String itemCount=null,name=null;
		String data2=null;
		String price=null;
		backGraphics.setClip(0,0,176,208);
		int Width=130;
        int Height=104;
        lineHeight=20;
		panelX = (176-Width)/2;
		panelY = originY+20;
		drawFrame(backGraphics,panelX,panelY,Width,Height,1);
		backGraphics.setColor(0xfdd587);
		if(shop==3)
		{			
			itemCount="\u94b1\u4e0d\u8db3";
			backGraphics.drawString(itemCount,panelX+8-4,panelY+12-8+lineHeight,Graphics.TOP|Graphics.LEFT);
			itemCount="\u53d6\u6d88";
			backGraphics.drawString(itemCount,panelX+Width-5,panelY+Height-19,Graphics.TOP | Graphics.RIGHT);				
			
		}
		else {
				backGraphics.drawRect(panelX+4,panelY+8-4,18,18);
				if(cursor==0)
				{
					drawIcon(backGraphics,0,panelX+4,panelY+4,20);
					itemCount="\u91d1\u521b\u836f(\u5c0f)";
					name="\u4f53\u529b:30 \u6062\u590d";
					data2="";					
					if(shop==1)
					price="1500";
					else if(shop==2)
					price="200";		
				}
				else if(cursor==1)
				{
					drawIcon(backGraphics,1,panelX+4,panelY+4,20);
					itemCount="\u91d1\u521b\u836f(\u5927)";
					name="\u4f53\u529b:100 \u6062\u590d";
					data2="";				
					if(shop==1)
					price="4000";
					else if(shop==2)
					price="2000";	
				}
				else if(cursor==2)
				{
					drawIcon(backGraphics,2,panelX+4,panelY+4,20);
					itemCount="\u56de\u57ce\u5377";
					name="\u56de\u5230\u6751\u5e84";
					data2="";					
					if(shop==1)
					price="3000";
					else if(shop==2)
					price="1000";
				}
				else if(cursor==3)
				{
					drawIcon(backGraphics,3,panelX+4,panelY+4,20);
					itemCount="\u5e03\u8863";
					name="\u9632\u5fa1\u529b:2-2";
					data2="\u7ea7\u522b:1";
					if(shop==1)
					price="4000";
					else if(shop==2)
					price="1500";
				}
				else if(cursor==4)
				{
					drawIcon(backGraphics,4,panelX+4,panelY+4,20);
					itemCount="\u8f7b\u94e0\u7532";
					name="\u9632\u5fa1\u529b:3-6";
					data2="\u7ea7\u522b:11";
					if(shop==1)
					price="20000";
					else if(shop==2)
					price="8000";
				}
				else if(cursor==5)
				{
					drawIcon(backGraphics,5,panelX+4,panelY+4,20);
					itemCount="\u91cd\u76d4\u7532";
					name="\u9632\u5fa1\u529b:4-8";
					data2="\u7ea7\u522b:22";
					if(shop==1)
					price="80000";
					else if(shop==2)
					price="30000";
				}				
				else if(cursor==6)
				{
					drawIcon(backGraphics,6,panelX+4,panelY+4,20);
					itemCount="\u9752\u94dc\u5934\u76d4";
					name="\u9632\u5fa1\u529b:1-1";
					data2="\u7ea7\u522b:5";
					if(shop==1)
					price="10000";
					else if(shop==2)
					price="4000";
				}	
				else if(cursor==7)
				{
					drawIcon(backGraphics,7,panelX+4,panelY+4,20);
					itemCount="\u9053\u58eb\u5934\u76d4";
					name="\u9632\u5fa1\u529b:2-2";
					data2="\u7ea7\u522b:13";
					if(shop==1)
					price="30000";
					else if(shop==2)
					price="13000";
				}	
				else if(cursor==8)
				{
					drawIcon(backGraphics,8,panelX+4,panelY+4,20);
					itemCount="\u9ab7\u9ac5\u5934\u76d4";
					name="\u9632\u5fa1\u529b:3-3";
					data2="\u7ea7\u522b:20";
					if(shop==1)
					price="60000";
					else if(shop==2)
					price="25000";
				}	
				else if(cursor==9)
				{
					drawIcon(backGraphics,9,panelX+4,panelY+4,20);
					itemCount="\u6728\u5251";
					name="\u653b\u51fb\u529b:3-6";
					data2="\u7ea7\u522b:1";
					if(shop==1)
					price="3000";
					else if(shop==2)
					price="1000";
				}	
				else if(cursor==10)
				{
					drawIcon(backGraphics,10,panelX+4,panelY+4,20);
					itemCount="\u94c1\u5251";
					name="\u653b\u51fb\u529b:4-8";
					data2="\u7ea7\u522b:10";
					if(shop==1)
					price="8000";
					else if(shop==2)
					price="4000";
				}	
				else if(cursor==11)
				{
					drawIcon(backGraphics,11,panelX+4,panelY+4,20);
					itemCount="\u516b\u8352";
					name="\u653b\u51fb\u529b:4-12";
					data2="\u7ea7\u522b:18";
					if(shop==1)
					price="40000";
					else if(shop==2)
					price="15000";
				}	
				else if(cursor==12)
				{
					drawIcon(backGraphics,12,panelX+4,panelY+4,20);
					itemCount="\u4fee\u7f57";
					name="\u653b\u51fb\u529b:6-30";
					data2="\u7ea7\u522b:26";
					if(shop==1)
					price="100000";
					else if(shop==2)
					price="40000";
				}	
				backGraphics.drawString(itemCount,panelX+4+24,panelY+4+0*lineHeight,Graphics.TOP|Graphics.LEFT);
				backGraphics.drawString(name,panelX+4,panelY+8-4+lineHeight,Graphics.TOP|Graphics.LEFT);				
				backGraphics.drawString(data2,panelX+4,panelY+8-4+(lineHeight<<1),Graphics.TOP|Graphics.LEFT);
				
				if(shop==0)
				{
					itemCount="\u786e\u8ba4";
					backGraphics.drawString(itemCount,panelX+5,panelY+Height-19,Graphics.TOP | Graphics.LEFT);
					itemCount="\u53d6\u6d88";
					backGraphics.drawString(itemCount,panelX+Width-5,panelY+Height-19,Graphics.TOP | Graphics.RIGHT);	
				}
				else if(shop==1)
				{
					drawIcon(backGraphics,13,panelX+5+4+1,panelY+Height-35-4,17);
					backGraphics.drawString(price+"/"+money,panelX+10+12,panelY+Height-35-4,Graphics.TOP|Graphics.LEFT);				
					itemCount="\u8d2d\u4e70";
					backGraphics.drawString(itemCount,panelX+5,panelY+Height-19,Graphics.TOP | Graphics.LEFT);
					itemCount="\u53d6\u6d88";
					backGraphics.drawString(itemCount,panelX+Width-5,panelY+Height-19,Graphics.TOP | Graphics.RIGHT);	
				}
				else if(shop==2)
				{
					drawIcon(backGraphics,13,panelX+5+4+1,panelY+Height-35-4,17);
					backGraphics.drawString(price+"/"+money,panelX+10+12,panelY+Height-35-4,Graphics.TOP|Graphics.LEFT);				
					itemCount="\u5356\u51fa";
					backGraphics.drawString(itemCount,panelX+5,panelY+Height-19,Graphics.TOP | Graphics.LEFT);
					itemCount="\u53d6\u6d88";
					backGraphics.drawString(itemCount,panelX+Width-5,panelY+Height-19,Graphics.TOP | Graphics.RIGHT);	
				}
				
			}				
	}

	// cursor: 0 swords, 1 armour, 2 helmets; frame is the selected slot
	private void drawItemList (Graphics backGraphics){
		backGraphics.setClip(0,0,176,208);
		String itemCount;
		int Width=130;
        int Height=104;
        lineHeight=20;  
        panelX = (176-Width)/2;
	    panelY = originY+20;
		drawFrame(backGraphics,panelX,panelY,Width,Height,1);
		backGraphics.setColor(0xfdd587);
		backGraphics.drawString("\u53d6\u6d88",panelX+Width-5,panelY+Height-19,Graphics.TOP | Graphics.RIGHT);
		if(cursor==0)
		{
			itemCount=null;	
			int attack1=0;
			int attack2=0;
			int level2=0;
			if(frame==0)
			{
				itemCount="\u6728\u5251";	
				attack1=3;
				attack2=6;
				level2=1;
			}
			else if(frame==1)
			{
				itemCount="\u94c1\u5251";	
				attack1=4;
				attack2=8;
				level2=10;
			}
			else if(frame==2)
			{
				itemCount="\u516b\u8352";	
				attack1=4;
				attack2=12;
				level2=18;
			}
			else if(frame==3)
			{
				itemCount="\u4fee\u7f57";	
				attack1=6;
				attack2=30;
				level2=26;
			}
			backGraphics.drawRect(listX+12+frame*25,panelY+4,20,20);
			backGraphics.drawString ("x"+itemCounts[9+frame],listX+25+frame*25,panelY+4+20,Graphics.TOP|Graphics.HCENTER);
			backGraphics.drawString(itemCount,listX+60,panelY+4+(lineHeight<<1),Graphics.TOP|Graphics.HCENTER);
			itemCount="\u653b\u51fb\u529b:"+attack1+"-"+attack2+"\u7ea7\u522b:"+level2;
			backGraphics.drawString(itemCount,listX+60,panelY+Height-19-20,Graphics.TOP|Graphics.HCENTER);
			if(itemCounts[9+frame]!=0&&this.level2>=level2)	
				backGraphics.drawString("\u4ea4\u6362",panelX+5,panelY+Height-19,Graphics.TOP | Graphics.LEFT);
			drawIcon(backGraphics,9,listX+13,panelY+8-3,20);
			drawIcon(backGraphics,10,listX+38,panelY+8-3,20);
			drawIcon(backGraphics,11,listX+63,panelY+8-3,20);
			drawIcon(backGraphics,12,listX+88,panelY+8-3,20);
		}
		else if(cursor==1)
		{
			itemCount=null;	
			int attack1=0;
			int attack2=0;
			int level2=0;
			if(frame==0)
			{
				itemCount="\u5e03\u8863";	
				attack1=2;
				attack2=2;
				level2=1;
			}
			else if(frame==1)
			{
				itemCount="\u8f7b\u94e0\u7532";	
				attack1=3;
				attack2=6;
				level2=11;
			}
			else if(frame==2)
			{
				itemCount="\u91cd\u76d4\u7532";	
				attack1=4;
				attack2=8;
				level2=22;
			}
			backGraphics.drawRect(listX+17+frame*33,panelY+4,20,20);
			backGraphics.drawString ("x"+itemCounts[3+frame],listX+30+frame*33,panelY+4+20,Graphics.TOP|Graphics.HCENTER);
			backGraphics.drawString(itemCount,listX+60,panelY+4+(lineHeight<<1),Graphics.TOP|Graphics.HCENTER);
			itemCount="\u9632\u5fa1\u529b:"+attack1+"-"+attack2+"\u7ea7\u522b:"+level2;
			backGraphics.drawString(itemCount,listX+60,panelY+Height-19-20,Graphics.TOP|Graphics.HCENTER);
			if(itemCounts[3+frame]!=0&&this.level2>=level2)	
				backGraphics.drawString("\u4ea4\u6362",panelX+5,panelY+Height-19,Graphics.TOP | Graphics.LEFT);
			drawIcon(backGraphics,3,listX+18,panelY+8-3,20);
			drawIcon(backGraphics,4,listX+51,panelY+8-3,20);
			drawIcon(backGraphics,5,listX+84,panelY+8-3,20);
			
		}
		else if(cursor==2)
		{
			itemCount=null;	
			int attack1=0;
			int level2=0;
			if(frame==0)
			{
				itemCount="\u9752\u94dc\u5934\u76d4";	
				attack1=1;
				level2=5;
			}
			else if(frame==1)
			{
				itemCount="\u9053\u58eb\u5934\u76d4";	
				attack1=2;
				level2=13;
			}
			else if(frame==2)
			{
				itemCount="\u9ab7\u9ac5\u5934\u76d4";	
				attack1=3;
				level2=20;
			}
			backGraphics.drawRect(listX+17+frame*33,panelY+4,20,20);
			backGraphics.drawString ("x"+itemCounts[6+frame],listX+30+frame*33,panelY+4+20,Graphics.TOP|Graphics.HCENTER);
			backGraphics.drawString(itemCount,listX+60,panelY+4+(lineHeight<<1),Graphics.TOP|Graphics.HCENTER);
			itemCount="\u9632\u5fa1\u529b:"+attack1+"-"+attack1+"\u7ea7\u522b:"+level2;
			backGraphics.drawString(itemCount,listX+60,panelY+Height-19-20,Graphics.TOP|Graphics.HCENTER);
			if(itemCounts[6+frame]!=0&&this.level2>=level2)	
				backGraphics.drawString("\u4ea4\u6362",panelX+5,panelY+Height-19,Graphics.TOP | Graphics.LEFT);
			drawIcon(backGraphics,6,listX+18,panelY+8-3,20);
			drawIcon(backGraphics,7,listX+51,panelY+8-3,20);
			drawIcon(backGraphics,8,listX+84,panelY+8-3,20);
		}
		
	}

}

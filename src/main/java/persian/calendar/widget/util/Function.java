/*
 * Static helpers and tables for showing Persian, Gregorian and Hijri calendar text. Numbers become
 * Persian-digit strings by indexing prebuilt 0..59 tables, so inputs must stay in that range. An
 * int mode, shared by farsiword, farsinumber, farsinumbersal and farsinumbers, picks between plain
 * text, reversed characters, reshaped text or ASCII digits. plenmonthX gives Persian month lengths
 * and also stores the result in the shared static plenmonth.
 */
package persian.calendar.widget.util;

public class Function {

	public static String[] Pweek_names={"شـنـبـه","يك شنبه","دو شنبه","سه شنبه","چهار شنبه","پنج شنبه","جمـعـه"};

    /**
     * Monday-first order, matching gregorian_week_names and arabic_week_names; WeekNumberX
     * converts these indexes to the Saturday-first order of Pweek_names and xweek_names.
     */
    public static String[] week_names={"دو شنبه","سه شنبه","چهار شنبه","پنج شنبه","جمـعـه","شـنـبـه","يك شنبه"};

    public static String[] gregorian_week_names={"Monday","Tuesday","Wednesday","Thursday","Friday","Saturday","Sunday"};

    public static String[] arabic_week_names={"الإثنان","الثلاثاء","الأربعاء","الخميس", "الجمعة","السبت","الأحد"};


    public static String[] month_names={"فروردين","\u0627\u0631\u062f\u064a\u0628\u0647\u0634\u062a","خرداد","تير","مرداد","شهريور","مهر","آبان","آذر","\u062f\u064a","بهمن","اسفند"};

    public static String[] gmonth_names={"January","February","March","April","May","June","July","August","September","October","November","December"};

    public static String[] hmonth_names={"محرم","صفر","ربيع الاول","ربيع الثاني","جمادي الاول", "جمادي الثاني","رجب","شعبان","رمضان","شوال","ذي القعده","ذي الحجه"};

    public  static String[] xweek_names={"شـنـبـه","يك شنبه","دو شنبه","سه شنبه","چهار شنبه","پنج شنبه","جمـعـه"};

    public static String[] xgregorian_week_names={"Saturday","Sunday","Monday","Tuesday","Wednesday","Thursday","Friday"};

    public static String[] xarabic_week_names={"السبت","الأحد","الإثنان","الثلاثاء","الأربعاء","الخميس","الجمعة"};

	/**
	 * Arabic-Indic numerals for 0..59, indexed by value.
	 */
	final static String []digitUnicodess1 = {  "٠" , "١" , "٢" , "٣" , "٤" , "٥" , "٦" , "٧" ,"٨" , "٩","١٠","١١","١٢","١٣","١٤","١٥","١٦","١٧","١٨","١٩","٢٠","٢١","٢٢","٢٣","٢٤","٢٥","٢٦","٢٧","٢٨","٢٩",
        "٣٠","٣١","٣٢","٣٣","٣٤","٣٥","٣٦","٣٧","٣٨","٣٩","٤٠","٤١","٤٢","٤٣","٤٤","٤٥","٤٦","٤٧","٤٨","٤٩","٥٠","٥١","٥٢","٥٣","٥٤","٥٥","٥٦","٥٧","٥٨","٥٩"};

	/**
	 * Persian numerals for 0..59, indexed by value; farsinumber and farsinumbersal read this
	 * table.
	 */
	final static String []digitUnicodess = {  "۰" , "۱" , "۲" , "۳" , "۴" , "۵" , "۶" , "۷" ,"۸" , "۹","۱۰","۱۱","۱۲","۱۳","۱۴","۱۵","۱۶","۱۷","۱۸","۱۹","۲۰","۲۱","۲۲","۲۳","۲۴","۲۵","۲۶","۲۷","۲۸","۲۹",
	                                          "۳۰","۳۱","۳۲","۳۳","۳۴","۳۵","۳۶","۳۷","۳۸","۳۹","۴۰","۴۱","۴۲","۴۳","۴۴","۴۵","۴۶","۴۷","۴۸","۴۹","۵۰","۵۱","۵۲","۵۳","۵۴","۵۵","۵۶","۵۷","۵۸","۵۹"};

	/**
	 * Zero-padded two-digit Persian numerals for 00..59, used by farsinumbers for hours and
	 * minutes.
	 */
	final static String []digitUnicodes2 ={  "۰۰","۰۱","۰۲","۰۳","۰۴","۰۵","۰۶","۰۷","۰۸","۰۹","۱۰","۱۱","۱۲","۱۳","۱۴","۱۵","۱۶","۱۷","۱۸","۱۹","۲۰","۲۱","۲۲","۲۳","۲۴","۲۵","۲۶","۲۷","۲۸","۲۹",
	    "۳۰","۳۱","۳۲","۳۳","۳۴","۳۵","۳۶","۳۷","۳۸","۳۹","۴۰","۴۱","۴۲","۴۳","۴۴","۴۵","۴۶","۴۷","۴۸","۴۹","۵۰","۵۱","۵۲","۵۳","۵۴","۵۵","۵۶","۵۷","۵۸","۵۹"};

	  /**
	   * Shared instance whose IsLeap decides the length of month 12 in plenmonthX.
	   */
	  static CalendarTool pcal= new CalendarTool();

    public static int plenmonth;
	/**
	 * Mode 0 returns text unchanged, 1 reverses its characters, 2 reshapes it with PersianReshape,
	 * and 3 reverses and then reshapes; any other mode returns "".
	 */
	public static String farsiword(String text,int xyesno){
		StringBuffer result=new StringBuffer();
		switch(xyesno){
		case 0:
			result.append(text);
			break;
		case 1:
			result.append(reverseMe(text));
			break;
		case 2:
			result.append(PersianReshape.reshape(text));
			break;
		case 3:
			result.append(PersianReshape.reshape(reverseMe(text)));
			break;
		}
		return result.toString();
	}

	/**
	 * value must be 0..59 for modes 0, 1 and 3. Mode 2 gives ASCII digits; other modes give "".
	 */
	public static String farsinumber(int value,int xnyesno){

		StringBuffer result=new StringBuffer();
		if(xnyesno==0)
			result.append(digitUnicodess[value	]);
		else
			if(xnyesno==1||xnyesno==3)
				result.append(reverseMe(digitUnicodess[value  ]));
			else
				if(xnyesno==2)
					result.append(Integer.toString(value));
		return result.toString();
	}

	/**
	 * Splits value into thousands, hundreds, tens and units and writes each as a Persian numeral.
	 * For 1403: hali1=1, hali2=403, hali3=4, hali4=3, hali5=0, hali6=3, giving "۱۴۰۳". Years under
	 * 1000 keep leading zeros (99 gives "۰۰۹۹"), and hali1 indexes the 0..59 table, so value must
	 * be below 60000.
	 */
	public static String farsinumbersal(int value,int xnyesno){

		StringBuffer result=new StringBuffer();
		int hali1=value/1000;
		int hali2=value%1000;
		int hali3=hali2/100;
		int hali4=hali2%100;
		int hali5=hali4/10;
		int hali6=hali4%10;
		if(xnyesno==0)
			result.append(new StringBuilder().append(digitUnicodess[hali1]).append(digitUnicodess[hali3]).append(digitUnicodess[hali5]).append(digitUnicodess[hali6]).toString());
		else
			if(xnyesno==1||xnyesno==3)
				result.append(reverseMe(new StringBuilder().append(digitUnicodess[hali1]).append(digitUnicodess[hali3]).append(digitUnicodess[hali5]).append(digitUnicodess[hali6]).toString()));
			else
				if(xnyesno==2)
					result.append(Integer.toString(value));
		return result.toString();
	}

	/**
	 * Expects "H:M" with both parts numeric and in 0..59; a missing colon or non-numeric part
	 * throws. Mode 1 reverses each padded part but keeps their order. Mode 3 also swaps the parts,
	 * so "09:05" becomes reverse("۰۵") + ":" + reverse("۰۹"), the whole string reversed. Mode 2
	 * returns value unchanged.
	 */
	public static String farsinumbers(String value,int xnyesno){
		StringBuffer result=new StringBuffer();
		String[] spilited=value.split(":");
		int spilited0=Integer.parseInt(spilited[0]);
		int spilited1=Integer.parseInt(spilited[1]);
		if(xnyesno==0)
			result.append(new  StringBuilder().append(digitUnicodes2[spilited0]).append(":").append(digitUnicodes2[spilited1]).toString());
		else
			if(xnyesno==1)
				result.append(new  StringBuilder().append(reverseMe(digitUnicodes2[spilited0])).append(":").append(reverseMe(digitUnicodes2[spilited1])).toString());
			else
				if(xnyesno==2)
					result.append(value);
		else if(xnyesno==3)
			result.append(new  StringBuilder().append(reverseMe(digitUnicodes2[spilited1])).append(":").append(reverseMe(digitUnicodes2[spilited0])).toString());
		return result.toString();
	}
	/**
	 * Reverses by UTF-16 char, which is enough for the single-char digits in these tables.
	 */
	static String reverseMe(String s){
		StringBuilder sb = new StringBuilder();
		for(int i=s.length()-1;i>=0;i--)
			sb.append(s.charAt(i));
		return sb.toString();
	}

	/**
	 * Maps a Monday-first index to the Saturday-first index of the same day: 0 (Monday) gives 2, 5
	 * (Saturday) gives 0, 6 (Sunday) gives 1. Values outside 0..6 come back unchanged.
	 */
	public static int WeekNumberX(int day){
		switch(day){
		case 0:day=2;break;
		case 1:day=3;break;
		case 2:day=4;break;
		case 3:day=5;break;
		case 4:day=6;break;
		case 5:day=0;break;
		case 6:day=1;break;
		}
		return day;
	}

	/**
	 * Months 1-6 have 31 days, 7-11 have 30, and 12 has 30 in a leap year (per pcal.IsLeap) or 29
	 * otherwise. For a month outside 1..12 it returns whatever plenmonth held before.
	 */
	public static int plenmonthX(int month, int year){

		switch(month){
		case 1:
			plenmonth=31;
			break;
		case 2:
			plenmonth=31;
			break;
		case 3:
			plenmonth=31;
			break;
		case 4:
			plenmonth=31;
			break;
		case 5:
			plenmonth=31;
			break;
		case 6:
			plenmonth=31;
			break;
		case 7:
			plenmonth=30;
			break;
		case 8:
			plenmonth=30;
			break;
		case 9:
			plenmonth=30;
			break;
		case 10:
			plenmonth=30;
			break;
		case 11:
			plenmonth=30;
			break;
		case 12:
			if(pcal.IsLeap(year))
				plenmonth=30;
			else
				plenmonth=29;
			break;

		}
		return plenmonth;
	}
	/**
	 * Values below 1 give "" for blank calendar cells; other values go to farsinumber, so x must
	 * be at most 59 in modes 0, 1 and 3.
	 */
	public static String getTileCal(int x,int xxnyesno){
		return x < 1 ?
				"":
					farsinumber(x,xxnyesno);
	}

}

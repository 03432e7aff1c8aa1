/*
 * Builds three parallel 43-row tables of display strings for one Persian month, placed from a
 * caller-chosen starting row: the Persian day numbers, the Gregorian date of each of those days,
 * and the Hijri date of each. Each method first resets every cell and writes the Persian days. It
 * then converts the month's first and last Persian days through the shared CalendarTool to
 * Gregorian dates, and through a Julian day to Hijri dates. Comparing month numbers at the two
 * ends decides whether the Gregorian rows span one or two months, and whether the Hijri rows span
 * one, two or three. Tables, converter and boundary dates are all static, so every call shares
 * them, and whatsm repeats the steps of whatsx.
 */
package persian.calendar.widget.util;

public class whats{
	/**
	 * Column 0 holds the Persian month and column 1 the day; cells that are not written keep "9".
	 */
	public static String[][] shamsi=new String[43][7];
	public static String[][] milady=new String[43][7];//[][0]=month, [][1]=day, [][2]=blank, [][5]=year
	/**
	 * Hijri counterpart of milady, using the same columns 0, 1 and 5.
	 */
	public static String[][] hejry=new String[43][7];
	/**
	 * Gregorian and Hijri date of Persian day tool-xxHDay, set only in the three-Hijri-month case;
	 * the initializer applies to xxxHDay alone, and the rest start at the int default of 0.
	 */
	public static int xxxGDay,xxxGMonth,xxxGYear,xxxHMonth, xxxHYear,xxxHDay=0;
 	/**
 	 * Gregorian and Hijri date of the last day of the Persian month.
 	 */
 	public static int xxGDay,xxGYear,xxGMonth,xxHYear,xxHMonth,xxHDay;
	/**
	 * Gregorian and Hijri date of Persian day 1.
	 */
	public static int xGYear,xGMonth,xGDay,xHYear,xHMonth,xHDay;
	/**
	 * Shared by both methods; each call moves it to the probed days and finally sets it back from
	 * the caller's arguments.
	 */
	static CalendarTool  pcal = new CalendarTool() ;
	/**
	 * Fills the static grids for one Persian month, with Persian day 1 at row azz. Results are
	 * static, so the last call on any instance wins. Because the Persian loop writes up to row
	 * azz+tool-1, azz+tool must stay at most 43.
	 */
	public void whatsx(int qPDay, int qPMonth, int qPYear, int  qGDay, int qGMonth, int qGYear,int azz,int qhcorrection){
				// Every cell starts as "9", so rows outside the month, and columns other than 0, 1
				// and 5, read as unfilled.
				for (int i = 0; i<43; i++)
					for (int j=0; j<7; j++){
						shamsi[i][j]="9";
						milady[i][j]="9";
						hejry[i][j]="9";
						}
				for (int i = 0; i<43; i++){//<--to make cell2 blank form value 9
						shamsi[i][2]="";
						milady[i][2]="";
						hejry[i][2]="";
					}
				// tool is the day count of the Persian month and sets how many rows get filled.
				int tool= Function.plenmonthX(qPMonth,qPYear);
				int lab=0 ;
				// Persian day lab lands at row azz+lab-1.
				for (int i= azz; i< azz+tool; i++) { 
						lab++;
						shamsi[i][0]=Integer.toString(qPMonth);
						shamsi[i][1]=Integer.toString(lab);
					}

					pcal.setIranianDate(qPYear,qPMonth, 1);

					xGDay=pcal.getGregorianDay();
					xGMonth=pcal.getGregorianMonth();
					xGYear=pcal.getGregorianYear();
					// qhcorrection is added to the Julian day, shifting the Hijri result by that
					// many days; every Hijri conversion below adds the same shift, so the
					// boundaries agree.
					double xjd = qhcorrection+ AstroLib.calculateJulianDay(xGYear,xGMonth,xGDay,0,0,0,0.0);
					HegiraCalendar xhicriCalendar = new HegiraCalendar(xjd);
					xHYear =xhicriCalendar.getHijriYear() ;
					xHMonth=xhicriCalendar.getHijriMonth() ;
					xHDay  =xhicriCalendar.getHijriDay() ;
					
					// Converting the last Persian day gives the month's end in both other
					// calendars; comparing it with day 1 picks the fill case.
					pcal.setIranianDate(qPYear,qPMonth, tool);
					xxGDay=pcal.getGregorianDay();
					xxGMonth=pcal.getGregorianMonth();
					xxGYear=pcal.getGregorianYear();
					double xxjd = qhcorrection+ AstroLib.calculateJulianDay(xxGYear,xxGMonth,xxGDay,0,0,0,0.0);
					HegiraCalendar xxhicriCalendar = new HegiraCalendar(xxjd);
					xxHYear =xxhicriCalendar.getHijriYear() ;
					xxHMonth=xxhicriCalendar.getHijriMonth() ;
					xxHDay  =xxhicriCalendar.getHijriDay() ;
					//=== Get Gregorian  Month & Date
					//and  Hegiri Month & Date
					//in two cell
					//one cell have diffrent value
					//other have constant value.
					//in two  different cell

					int agz1=azz;
					int bgz1;
					// A difference of 11 covers December to January. Here the last Persian day
					// falls on Gregorian day xxGDay of the second month. Example: tool 31 and
					// xxGDay 21 give first = 10, so rows azz..azz+9 take xGDay..xGDay+9 and rows
					// azz+10..azz+30 take 1..21. Each part writes its own year, so a year change
					// shows correctly.
					if (Math.abs(xxGMonth-xGMonth)==1 || Math.abs(xxGMonth-xGMonth)==11)
					{
					int first=tool-xxGDay;//days belonging to the first Gregorian month
					int xGDay1 = xGDay;
				    
					for (int i=1; i<= first; i++){//fill the first Gregorian month
                        milady[agz1][5]=Integer.toString(xGYear);
                       	milady[agz1][0]=Integer.toString(xGMonth);
						milady[agz1][1]=Integer.toString(xGDay1);
						agz1++; xGDay1++;
							}
					bgz1=azz+first;
/*/for others*/     
					for (int i=1; i<= xxGDay; i++){
						// The second Gregorian month always starts at day 1 and ends on the
						// month's last row.
						milady[bgz1][5]=Integer.toString(xxGYear);
                       	milady[bgz1][0]=Integer.toString(xxGMonth);
						milady[bgz1][1]=Integer.toString(i);
						bgz1++;
							}
					}

					else if (xxGMonth-xGMonth==0)
						{
							// Whole month inside one Gregorian month: days count up from xGDay.
							// Any other month difference writes nothing, and those rows stay "9".
							int xGDay1 = xGDay;
							for (int i=azz; i< tool+azz; i++){//fill the single Gregorian month
									milady[i][5]=Integer.toString(xGYear);
                       				milady[i][0]=Integer.toString(xGMonth);
									milady[i][1]=Integer.toString(xGDay1);
									xGDay1++;
								}
	                    }

					int xHday1 = xHDay;
/* For xhicrical*/
				    if  (Math.abs(xxHMonth - xHMonth)==2 || Math.abs(xxHMonth - xHMonth)==10)   {
					//**** First Part  ****/
					pcal.setIranianDate(qPYear,qPMonth, tool-xxHDay);
					// A difference of 2 or 10 means three Hijri months. Persian day tool-xxHDay is
					// the last day before the final Hijri month, so its Hijri day xxxHDay is the
					// number of middle-month days written.
					xxxGDay=pcal.getGregorianDay();
					xxxGMonth=pcal.getGregorianMonth();
					xxxGYear=pcal.getGregorianYear();
					double xxxjd = qhcorrection+ AstroLib.calculateJulianDay(xxxGYear,xxxGMonth,xxxGDay,0,0,0,0.0);
					HegiraCalendar xxxhicriCalendar = new HegiraCalendar(xxxjd);
					xxxHYear =xxxhicriCalendar.getHijriYear() ;
					xxxHMonth=xxxhicriCalendar.getHijriMonth() ;
					xxxHDay  =xxxhicriCalendar.getHijriDay() ;
					int ahz1=azz+tool;
					// The middle month starts where middle plus final month end on the last row.
					// Example: tool 31, xxHDay 1 and xxxHDay 29 give bhz1 = azz+1. The middle
					// month fills rows azz+1..azz+29, the final month fills row azz+30, and the
					// first month fills row azz from xHDay.
					int bhz1=ahz1-(xxxHDay+xxHDay);
					int chz1=bhz1;
					 for (int i=1; i<= xxxHDay; i++){  
						hejry[bhz1][5]=Integer.toString(xxxHYear);
                       	hejry[bhz1][0]=Integer.toString(xxxHMonth);
						hejry[bhz1][1]=Integer.toString(i);
						bhz1++;
							}
					 bhz1=chz1+xxxHDay;
					for (int i=1; i<= xxHDay; i++){
						hejry[bhz1][5]=Integer.toString(xxHYear);
                       	hejry[bhz1][0]=Integer.toString(xxHMonth);
						hejry[bhz1][1]=Integer.toString(i);
						bhz1++;
							}

					// Rows before chz1 belong to the first Hijri month and count up from xHDay.
					for (int i=azz; i< chz1; i++){
						hejry[i][5]=Integer.toString(xHYear);
                       	hejry[i][0]=Integer.toString(xHMonth);
						hejry[i][1]=Integer.toString(xHday1);
						xHday1++;
							}
					} 
   				   else if ((Math.abs(xxHMonth - xHMonth)==1 || Math.abs(xxHMonth - xHMonth)==11))
   				   {
   				    // second counts the Persian days before the next Hijri month begins; that
   				    // month then runs 1..xxHDay through the last row, so second + xxHDay = tool.
   				    int second=tool-xxHDay;
					int ahz2=azz;
					
					int xHDay2 = xHDay;

					for (int i=1; i<= second; i++){
						hejry[ahz2][5]=Integer.toString(xHYear);
                       	hejry[ahz2][0]=Integer.toString(xHMonth);
						hejry[ahz2][1]=Integer.toString(xHDay2);
						ahz2++;xHDay2++;
							 }

					int  bhz2=azz+second;
					for (int i=1; i<= xxHDay; i++){
						hejry[bhz2][5]=Integer.toString(xxHYear);
                       	hejry[bhz2][0]=Integer.toString(xxHMonth);
						hejry[bhz2][1]=Integer.toString(i);
						bhz2++;
						}
					    
					}

					else if (xxHMonth - xHMonth==0)
							{
								// One Hijri month: days count up from xHDay. Any other difference
								// leaves the hejry rows at "9".
								int xHDay3=xHDay;
								for (int i=azz; i< tool+azz; i++){//fill the single Hijri month
										hejry[i][5]=Integer.toString(xHYear);
	                      				hejry[i][0]=Integer.toString(xHMonth);
										hejry[i][1]=Integer.toString(xHDay3);
										xHDay3++;
									}
	                   	    }

			// Sets the shared converter back to the caller's dates; the steps above left it on the
			// last probed day.
			pcal.setIranianDate(qPYear,qPMonth, qPDay);
			pcal.setGregorianDate(qGYear,qGMonth, qGDay); 
			
	}

	/**
	 * Repeats whatsx step for step on the same static tables and converter, so each call
	 * overwrites the other's results. As there, azz plus the Persian month length must stay within
	 * the 43 rows.
	 */
	public void whatsm(int qPDay, int qPMonth, int qPYear, int  qGDay, int qGMonth, int qGYear,int azz,int qhcorrection){

				// The same reset as whatsx: "9" everywhere, then column 2 emptied.
				for (int i = 0; i<43; i++)
					for (int j=0; j<7; j++){
						shamsi[i][j]="9";
						milady[i][j]="9";
						hejry[i][j]="9";
						}
				for (int i = 0; i<43; i++){//<--to make cell empty
						shamsi[i][2]="";
						milady[i][2]="";
						hejry[i][2]="";
					}
					
				// Month length from Function.plenmonthX; it bounds the Persian, Gregorian and
				// Hijri fills alike.
				int tool= Function.plenmonthX(qPMonth,qPYear);
				int lab=0 ;
				for (int i= azz; i< azz+tool; i++) { 
						lab++;
						shamsi[i][0]=Integer.toString(qPMonth);
						shamsi[i][1]=Integer.toString(lab);
					}
					pcal.setIranianDate(qPYear,qPMonth, 1);
					xGDay=pcal.getGregorianDay();
					xGMonth=pcal.getGregorianMonth();
					xGYear=pcal.getGregorianYear();
					// Same Julian-day shift by qhcorrection as in whatsx, applied to Persian day
					// 1.
					double xjd = qhcorrection+ AstroLib.calculateJulianDay(xGYear,xGMonth,xGDay,0,0,0,0.0);
					HegiraCalendar xhicriCalendar = new HegiraCalendar(xjd);
					xHYear =xhicriCalendar.getHijriYear() ;
					xHMonth=xhicriCalendar.getHijriMonth() ;
					xHDay  =xhicriCalendar.getHijriDay() ;
					
					// The last Persian day is probed next; its dates decide the cases below.
					pcal.setIranianDate(qPYear,qPMonth, tool);
					xxGDay=pcal.getGregorianDay();
					xxGMonth=pcal.getGregorianMonth();
					xxGYear=pcal.getGregorianYear();
					double xxjd = qhcorrection+ AstroLib.calculateJulianDay(xxGYear,xxGMonth,xxGDay,0,0,0,0.0);
					HegiraCalendar xxhicriCalendar = new HegiraCalendar(xxjd);
					xxHYear =xxhicriCalendar.getHijriYear() ;
					xxHMonth=xxhicriCalendar.getHijriMonth() ;
					xxHDay  =xxhicriCalendar.getHijriDay() ;
//=== Get Gregorian  Month & Date
// and  Hegiri Month & Date
// in two cell
// one cell have diffrent value
// other have constant value.
// in two  different cell

					int agz1=azz;
					int bgz1;
					// Two Gregorian months, December to January included; first = tool - xxGDay
					// rows go to the first month.
					if (Math.abs(xxGMonth-xGMonth)==1 || Math.abs(xxGMonth-xGMonth)==11)
					{
					int first=tool-xxGDay;//days belonging to the first Gregorian month
					int xGDay1 = xGDay;
				    
					for (int i=1; i<= first; i++){//fill the first Gregorian month
                        milady[agz1][5]=Integer.toString(xGYear);
                       	milady[agz1][0]=Integer.toString(xGMonth);
						milady[agz1][1]=Integer.toString(xGDay1);
						agz1++; xGDay1++;
							}
					bgz1=azz+first;
/*/ for others*/     
					for (int i=1; i<= xxGDay; i++){
						milady[bgz1][5]=Integer.toString(xxGYear);
                       	milady[bgz1][0]=Integer.toString(xxGMonth);
						milady[bgz1][1]=Integer.toString(i);
						bgz1++;
							}
					}

					else if (xxGMonth-xGMonth==0)
						{
							// Single Gregorian month: consecutive days from xGDay.
							int xGDay1 = xGDay;
							for (int i=azz; i< tool+azz; i++){//fill the single Gregorian month
									milady[i][5]=Integer.toString(xGYear);
                       				milady[i][0]=Integer.toString(xGMonth);
									milady[i][1]=Integer.toString(xGDay1);
									xGDay1++;
								}
	                    }

					int xHday1 = xHDay;
				    
/* For xhicrical*/
				    if  (Math.abs(xxHMonth - xHMonth)==2 || Math.abs(xxHMonth - xHMonth)==10)    
					{
//**** First Part  ****/
					pcal.setIranianDate(qPYear,qPMonth, tool-xxHDay);
					// Date of Persian day tool-xxHDay, the last day before the final Hijri month,
					// used to size the middle Hijri month.
					xxxGDay=pcal.getGregorianDay();
					xxxGMonth=pcal.getGregorianMonth();
					xxxGYear=pcal.getGregorianYear();
					double xxxjd = qhcorrection+ AstroLib.calculateJulianDay(xxxGYear,xxxGMonth,xxxGDay,0,0,0,0.0);
					HegiraCalendar xxxhicriCalendar = new HegiraCalendar(xxxjd);
					xxxHYear =xxxhicriCalendar.getHijriYear() ;
					xxxHMonth=xxxhicriCalendar.getHijriMonth() ;
					xxxHDay  =xxxhicriCalendar.getHijriDay() ;
					int ahz1=azz+tool;
					// Places the middle and final Hijri months so they end on row azz+tool-1; the
					// first month fills the rows before chz1.
					int bhz1=ahz1-(xxxHDay+xxHDay);
					int chz1=bhz1;
					 for (int i=1; i<= xxxHDay; i++){  
						hejry[bhz1][5]=Integer.toString(xxxHYear);
                       	hejry[bhz1][0]=Integer.toString(xxxHMonth);
						hejry[bhz1][1]=Integer.toString(i);
						bhz1++;
							}
					 bhz1=chz1+xxxHDay;
					for (int i=1; i<= xxHDay; i++){
						hejry[bhz1][5]=Integer.toString(xxHYear);
                       	hejry[bhz1][0]=Integer.toString(xxHMonth);
						hejry[bhz1][1]=Integer.toString(i);
						bhz1++;
							}
		
					// First-month rows count up from xHDay until the middle month begins.
					for (int i=azz; i< chz1; i++){
						hejry[i][5]=Integer.toString(xHYear);
                       	hejry[i][0]=Integer.toString(xHMonth);
						hejry[i][1]=Integer.toString(xHday1);
						xHday1++;
							}
					} 
   				    else if (Math.abs(xxHMonth - xHMonth)==1 || Math.abs(xxHMonth - xHMonth)==11)
   				    {
   				      // Two Hijri months: second rows from xHDay, then 1..xxHDay.
   				      int second=tool-xxHDay;
					  int ahz2=azz;
				
					int xHDay2 = xHDay;

					for (int i=1; i<= second; i++){
						hejry[ahz2][5]=Integer.toString(xHYear);
                       	hejry[ahz2][0]=Integer.toString(xHMonth);
						hejry[ahz2][1]=Integer.toString(xHDay2);
						ahz2++;xHDay2++;
							}
	
					int  bhz2=azz+second;
					for (int i=1; i<= xxHDay; i++){
						hejry[bhz2][5]=Integer.toString(xxHYear);
                       	hejry[bhz2][0]=Integer.toString(xxHMonth);
						hejry[bhz2][1]=Integer.toString(i);
						bhz2++;
						}
					    
					}

					else if (xxHMonth - xHMonth==0)
							{
								 // Single Hijri month filled from xHDay; unmatched differences
								 // write nothing.
								 int xHDay3=xHDay;
								for (int i=azz; i< tool+azz; i++){//fill the single Hijri month
										hejry[i][5]=Integer.toString(xHYear);
	                      				hejry[i][0]=Integer.toString(xHMonth);
										hejry[i][1]=Integer.toString(xHDay3);
										xHDay3++;
									}
	                   	    }

			// Leaves the shared converter on the caller's Persian and Gregorian dates rather than
			// on a probed day.
			pcal.setIranianDate(qPYear,qPMonth, qPDay);
			pcal.setGregorianDate(qGYear,qGMonth, qGDay); 
			
	}

}

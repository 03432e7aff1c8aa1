/*
 * Holds one event row in memory, with one field per column of the events table and a getter and
 * setter for each. The constructor takes the values in the order day, month, text, flag, id, kind,
 * which is not the table's column order.
 */
package persian.database;

public class Employee 
{	
	//Roz_Id
	int _xday;
	public int getDay(){
	    return _xday;
	}
	public void SetDay(int xday){
	    this._xday = xday;
	}
	
	//Mah_Id
	int _xmah;
	public int getMah(){
	    return _xmah;
	}
	public void SetMah(int xmah){
	    this._xmah = xmah;
	}
	
	//event(Sharh)
	String _xevent;
	public String getEvent(){
	    return _xevent;
	}
	public void setEvent(String xevent){
	    this._xevent = xevent;
	}
	
	//flag (kind of task is dayoff)
	int _xholyday;
	public int getHolyday(){
	    return _xholyday;
	}
	public void SetHolyday(int xholyday){
	    this._xholyday = xholyday;
	}
	//_id
	int _xid;
	public int getID(){
	    return _xid;
	}
	public void SetID(int xid){
	    this._xid = xid;
	}
	//kind
	int _xkind;
	public int getKind(){
	    return _xkind;
	}
	public void SetKind(int xkind){
	    this._xkind = xkind;
	}

	/**
	 * An id of 0 or less marks an event that is not yet stored; AddEmployee passes kind 0, 1 or 2
	 * for Shamsi, Miladi or Hijri.
	 */
	public Employee(int xday, int xmah, String xevent,int xholyday,int xid, int xkind )
	{
		 this._xday = xday;
		 this._xmah = xmah;
		 this._xevent = xevent;
		 this._xholyday = xholyday;
		 this._xid = xid;
		 this._xkind = xkind;
	}
	
}

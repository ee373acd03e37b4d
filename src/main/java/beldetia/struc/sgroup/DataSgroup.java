package beldetia.struc.sgroup;

/**
 * A data group: a named value in a structure, with the way it is shown.
 */
public class DataSgroup
{
	private String fieldName;
	private String data;
	/**
	 * null when the group is no query.
	 */
	private String queryOp;
	/**
	 * null when the value has no units.
	 */
	private String units;
	private char tag = ' ';
	private boolean dataDetached;
	private boolean absolutePlacement;
	private boolean unitDisplayed;
	/**
	 * 0 means show all lines.
	 */
	private int displayedLines;
	/**
	 * 0 means show all characters.
	 */
	private int displayedChars;

	public String getFieldName(){ return fieldName;}
	public void setFieldName( String s){ fieldName = s;}
	public String getData(){ return data;}
	public void setData( String s){ data = s;}
	public String getQueryOp(){ return queryOp;}
	public void setQueryOp( String s){ queryOp = s;}
	public String getUnits(){ return units;}
	public void setUnits( String s){ units = s;}
	public char getTag(){ return tag;}
	public void setTag( char c){ tag = c;}
	public boolean isDataDetached(){ return dataDetached;}
	public void setDataDetached( boolean b){ dataDetached = b;}
	public boolean isAbsolutePlacement(){ return absolutePlacement;}
	public void setAbsolutePlacement( boolean b){ absolutePlacement = b;}
	public boolean isUnitDisplayed(){ return unitDisplayed;}
	public void setUnitDisplayed( boolean b){ unitDisplayed = b;}
	public int getDisplayedLines(){ return displayedLines;}
	public void setDisplayedLines( int n){ displayedLines = n;}
	public int getDisplayedChars(){ return displayedChars;}
	public void setDisplayedChars( int n){ displayedChars = n;}
}

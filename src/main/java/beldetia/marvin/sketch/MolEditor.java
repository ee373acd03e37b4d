package beldetia.marvin.sketch;

import beldetia.struc.sgroup.DataSgroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor of a sketch: its atom selection and its data groups.
 */
public class MolEditor
{
	private int[] selectedAtoms = new int[ 0];
	private boolean dataSgroupLabelMoving;
	/**
	 * The group that the next edit changes; null means a new one.
	 */
	private DataSgroup dataSgroup;
	private List<DataSgroup> dataSgroups = new ArrayList<DataSgroup>();

	/**
	 * The host sets the atoms selected in the sketch.
	 */
	public void setSelectedAtoms( int... atoms){
		selectedAtoms = atoms;
	}

	public boolean isDataSgroupCreationPossible(){
		return selectedAtoms.length > 0;
	}

	public void setDataSgroupLabelMoving( boolean moving){
		dataSgroupLabelMoving = moving;
	}

	public void setDataSgroupObject( DataSgroup sgroup){
		dataSgroup = sgroup;
	}

	public List<DataSgroup> getDataSgroups(){
		return dataSgroups;
	}

	/**
	 * Writes data, the fields that AttachDataDialog builds, into the group set by
	 * setDataSgroupObject, or into a new group added to the data groups. The action is the host's
	 * code, handed on as it is.
	 */
	public void edit( int action, String data){
		String[] f = data.split( "\u9999", -1);
		DataSgroup sgroup = dataSgroup;
		if ( sgroup == null){
			sgroup = new DataSgroup();
			dataSgroups.add( sgroup);
		}
		sgroup.setAbsolutePlacement( Boolean.parseBoolean( f[ 0]));
		sgroup.setData( f[ 1]);
		sgroup.setDataDetached( Boolean.parseBoolean( f[ 2]));
		sgroup.setDisplayedChars( Integer.parseInt( f[ 3]));
		sgroup.setDisplayedLines( Integer.parseInt( f[ 4]));
		sgroup.setFieldName( f[ 5]);
		// f[ 6] is "none" or the query marker; the operator itself is f[ 7].
		sgroup.setQueryOp( f[ 6].equals( "none") ? null : f[ 7]);
		sgroup.setTag( f[ 8].charAt( 0));
		sgroup.setUnitDisplayed( Boolean.parseBoolean( f[ 9]));
		sgroup.setUnits( f[ 10].equals( "\u9998") ? null : f[ 10]);
	}
}

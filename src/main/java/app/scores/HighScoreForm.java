/*
 * Builds a read-only form that lists five ranked "name_score" entries kept in a record store, and
 * returns to the previous screen on Back. The constructor reads the entries through loadRecords,
 * splits each one at its last underscore into parallel name and score arrays, and appends them as
 * one text block of numbered rows. loadRecords expects the store to hold five records at the five
 * IDs just below the next record ID. When the store is empty, it first seeds those five records
 * with a default entry.
 */
package app.scores;

import MainPackage.GameMIDlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

class HighScoreForm extends Form implements CommandListener {

	private final GameMIDlet midlet;
	private Displayable returnTo;//前一个画面

	String[] names;//排名列表
	int[] scores;//排名是对应的分数列表

	private String recordName;//读取数据是对应的名称
	private static final Font font = Font.getFont(Font.FACE_PROPORTIONAL,
			Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

	String separator;

	public HighScoreForm(String recordName,GameMIDlet midlet,Displayable returnTo) {
		super("最高记录");
		this.recordName=recordName;
		//初始化排名名称列表
		String[] arr=loadRecords();

		// On an empty store the first call only seeds five default records and returns nulls, so
		// the second call reads the records it just added.
		if(arr==null||arr[0]==null){//数据不存在时的处理
			arr=loadRecords();
		}

		names=new String[5];//名称排名列表
		scores=new int[5];//分数列表
		separator="          ";//分隔符，相当于‘\t’了

		this.returnTo=returnTo;
		
		// Splits each "name_score" entry at its last underscore into parallel name and score
		// arrays.
		for (int i=0;i<arr.length;i++) {//得到名称和分数数组
			int indexName=arr[i].lastIndexOf('_');

			names[i]=arr[i].substring(0,indexName);
			scores[i]=Integer.parseInt(arr[i].substring(indexName+1));
		}

		for(int k=0;k<names.length;k++){//名称为空时使用默认名称
			if(names[k]==null){
				names[k]="玩家";	
			}	
		}	

		//求所有要显示的所有排名列表
		StringBuffer showText=new StringBuffer();
		for (int j=0;j<names.length;j++) {//求排名列表
				// For row 0 holding "ann" with 120, this gives " 1", ten spaces, "ann", ten
				// spaces, "120" and a newline.
				String text=" "+(j+1)+separator+names[j]+separator+scores[j]+"\n";
			showText.append(text);
		}
		
		//显示最高分列表
		this.append(showText.toString());
		
		this.midlet=midlet;
		this.addCommand(new Command("返回", Command.BACK, 1));
		this.setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d) {
		// Sets the midlet's current-screen field along with the display, so both name the same
		// screen.
		midlet.currentDisplayable = returnTo;
		Display.getDisplay(midlet).setCurrent(returnTo);

	}

	public String[] loadRecords() {
		ByteArrayOutputStream b = null;
		String[] array = new String[5];

		int[] recordIds = new int[5];
		String defaultEntry = "玩家_0";

		RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(recordName, true);
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
		if (rs == null) {
            return array;
        }

	    try{
    	if (rs.getNumRecords() != 0) {
    	// The record IDs are taken as the five just below the next ID. With next ID 6 they are 1
    	// to 5, read into slots 4 down to 0.
    	int nextRecordID = rs.getNextRecordID();
    	if (nextRecordID > 0) {
    	recordIds[4] = nextRecordID-1;
    	recordIds[3] = nextRecordID-2;
    	recordIds[2] = nextRecordID-3;
    	recordIds[1] = nextRecordID-4;
    	recordIds[0] = nextRecordID-5;
    	}
        for (int i = 4; i >= 0; i--) {

    		byte[] data = rs.getRecord(recordIds[i]);
    		if (data != null) {
    			ByteArrayInputStream bais = new ByteArrayInputStream(data);
    			DataInputStream dis = new DataInputStream(bais);
    			String values = dis.readUTF();
    			array[i] = values;
    		} else {
    		      array[i] = defaultEntry;
    		}
    	   }
    	}else{
			// The first call on an empty store adds five copies of the default entry but leaves
			// the returned array all null.
			b = new ByteArrayOutputStream();
    		DataOutputStream d = new DataOutputStream(b);
    		try {
    		d.writeUTF(defaultEntry);
    		} catch (Exception e){}
    		byte[] rec = b.toByteArray();
    		recordIds[0] = rs.addRecord(rec, 0, rec.length);
    		recordIds[1] = rs.addRecord(rec, 0, rec.length);		
    		recordIds[2] = rs.addRecord(rec, 0, rec.length);
            recordIds[3] = rs.addRecord(rec, 0, rec.length);
            recordIds[4] = rs.addRecord(rec, 0, rec.length);
    	}
	 }catch(Exception ex){}
        try{
        	rs.closeRecordStore();
        }catch(Exception ex){}

		return array;

	}
	
}

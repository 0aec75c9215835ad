/*
 * Asks the player for a name and, on OK, places "name_score" into the five-entry ranking kept in a
 * record store. The constructor loads the five stored entries, reloading once if the store was
 * just seeded, and parses each score from the text after the last underscore. commandAction finds
 * the new score's rank, shifts the lower entries down, drops the last one, and hands the whole
 * list to saveNames. saveNames overwrites the same five record IDs that loadRecords reads. Cancel,
 * or a score no higher than any of the five, returns to the earlier screen without writing.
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
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Text box that takes a player name and, on OK, inserts "name_score" into a five-entry ranking
 * kept in the record store named by recordName. The ranking is highest score first.
 */
public class NameEntryBox extends TextBox implements CommandListener {

	private int score;
	private Command okCommand;
	private Command cancelCommand;
	private GameMIDlet midlet;
	private Displayable previousDisplay;
	private String[] names;//排名列表，名字+“_”+成绩
	private int[] scores;//排名是对应的分数列表
	private String[] nameBuffer = new String[5];
	private String recordName;//数据存储时的名称

	/**
	 * score is the new score, recordName the record store name, and returnTo the screen shown again
	 * after either command. The name can be at most 10 characters.
	 */
	public NameEntryBox(GameMIDlet midlet, int score, String recordName, Displayable returnTo) {
		super("请输入你的名字:", null, 10, TextField.ANY);
		this.midlet = midlet;
		this.score = score;
		previousDisplay = returnTo;//前一个画面
		okCommand = new Command("确定", Command.OK, 1);
		cancelCommand = new Command("取消", Command.CANCEL, 2);

		this.recordName=recordName;//要存储的名称
		//初始化排名名称列表
		names=loadRecords();

		// On an empty store the first call only seeds it and returns nulls, so the second call
		// reads the seeded entries.
		if(names==null||names[0]==null){//数据不存在时的处理
			names=loadRecords();
		}

		scores=new int[5];//分数列表
		// Each entry is "name_score", and the score is the text after the last underscore, since a
		// name may hold one. For example, "a_b_120" gives 120.
		for (int mm=0;mm<names.length;mm++) {//求排名分数
			int indexName=names[mm].lastIndexOf('_');
			scores[mm]=Integer.parseInt(names[mm].substring(indexName+1));
		}

		this.addCommand(okCommand);
		this.addCommand(cancelCommand);
		this.setCommandListener(this);

	}

	//写存储
	public void saveNames(String[] entries) {
		ByteArrayOutputStream b = null;

    	// Writes entries[0] to entries[4] in order onto the five record IDs just below the next
    	// record ID, the same IDs loadRecords reads. It uses setRecord, so no records are added
    	// and those five must already exist. A failed write of one record is ignored and the loop
    	// goes on.
    	int[] recordIds = new int[5];
    	RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(recordName, true);
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
		if (rs == null) {
            return;
        }
		
    	try{
            // If getNextRecordID fails, every ID stays 0.
            int nextRecordID = rs.getNextRecordID();
            if (nextRecordID > 0) {
                recordIds[4] = nextRecordID-1;
                recordIds[3] = nextRecordID-2;
                recordIds[2] = nextRecordID-3;
                recordIds[1] = nextRecordID-4;
                recordIds[0] = nextRecordID-5;
            }
        }catch(Exception ex){
        	ex.printStackTrace();	
        }
    	for (int i = 0; i < 5; i++) {
			b = new ByteArrayOutputStream();
    		DataOutputStream d = new DataOutputStream(b);
    		try {
    		d.writeUTF(entries[i]);
    		} catch (Exception e){}
    		byte[] rec = b.toByteArray();
    		try {
    		rs.setRecord(recordIds[i], rec, 0, rec.length);
    		}
    		catch (RecordStoreException e) {
    		}
    	}
        try{
        	rs.closeRecordStore();
        }catch(Exception ex){}
	}

	
	public void commandAction(Command c, Displayable d) {
		if (c == cancelCommand) {
			midlet.currentDisplayable = previousDisplay;
			Display.getDisplay( midlet).setCurrent(previousDisplay);
		}
		else if (c == okCommand) {
			// Rank counts the leading entries whose score is at least the new one, so a tied score
			// goes behind the older entry. With scores 50, 40, 30, 20, 10 and a new 30, rank ends
			// at 3.
			int rank=0;

			//求新成绩在排名列表中的位置
			for (rank = 0;rank < scores.length; rank++) {
				if (score <= scores[rank]) {//此处为判断排名的最主要入口
					continue;
				}
				else {
					break;
				}
			}

			// Rank 5 means the score beat none of the five, so nothing is stored.
			if (rank == scores.length) {
				midlet.currentDisplayable = previousDisplay;
				Display.getDisplay(midlet).setCurrent(previousDisplay);
				return;
			}

			//构造要加入排名表的成绩，格式是"姓名_分数"
			String entry = this.getString() + "_" + score;
   			// Each block moves the entries from rank onward down one slot, dropping names[4], and
   			// then puts the new entry at rank. In the example, 20 moves to slot 4 and 10 is
   			// dropped. An empty name gives an entry that starts with the underscore, which still
   			// parses.
   			if(rank==0)
   			{
   				names[4]=names[3];
   				names[3]=names[2];
   				names[2]=names[1];
   				names[1]=names[0];
   				names[0]=entry;
   			}

   			if(rank==1)
   			{

   				names[4]=names[3];
   				names[3]=names[2];
   				names[2]=names[1];
   				names[1]=entry;
   			}
   			if(rank==2)
   			{

   				names[4]=names[3];
   				names[3]=names[2];
   				names[2]=entry;
   			}
   			if(rank==3)
   			{

   				names[4]=names[3];
   				names[3]=entry;
   			}
   			if(rank==4)
   				names[4]=entry;
   			//写存储
   			saveNames(names);
         	midlet.currentDisplayable = previousDisplay;
			Display.getDisplay(midlet).setCurrent(previousDisplay);
		
		}
	}

	/**
	 * Returns the name part of each entry, which is the text before its last underscore.
	 */
	private  String[] getNames(){
		
		String[] temp=new String[5];
		
		for(int i=0;i<names.length;i++){		
			temp[i]=names[i].substring(0,names[i].lastIndexOf('_'));
		}	
		return temp;
	}

	/**
	 * Parses the text after each entry's last underscore, as the constructor's loop does.
	 */
	private int[] getScores(){

		int[] temp=new int[5];
		for(int i=0;i<names.length;i++){
		
			temp[i]=Integer.parseInt(names[i].substring(names[i].lastIndexOf('_')+1));
		}
		
		return temp;
	}
	

	/**
	 * Loads the same way as the ranking form. It reads the five record IDs below the next ID into
	 * slots 4 down to 0, or seeds an empty store with five default entries and returns nulls. Read
	 * or add errors are ignored, and the array comes back as far as it was filled.
	 */
	private String[] loadRecords() {
		ByteArrayOutputStream b = null;
		String[] array = new String[5];	

		int[] recordIds = new int[5];
		String defaultEntry = "\u73A9\u5BB6_0";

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

/*
 * Keeps two string values for the whole game in a record store, as records 1 and 2, through a
 * single shared instance. open creates the store and two placeholder records on first run, then
 * reads both into values. setValue updates the list and writes that record at once, getValue reads
 * only from the list, and close writes every entry and closes the store. Main reads index 0 as the
 * chapter and index 1 as the level.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class SaveData {

    private static SaveData instance;
    private RecordStore store;
    private boolean opened;
    private Vector values=new Vector(2);

    private SaveData(){}

    public void open() throws RecordStoreFullException,RecordStoreNotFoundException,RecordStoreException{
        // A second open is a no-op, so the list is not reloaded while open.
        if (opened){
            return;
        }
        store=RecordStore.openRecordStore("DDZII", true);
        // 客户端首次运行
        if (0==store.getNumRecords()){
            for (int i=0;i<2;i++){
                store.addRecord("temp".getBytes(), 0, "temp".getBytes().length);
            }
        }
       String  value;
       byte[] bytes;
        // close drops the list, so each open starts a new one.
        values=new Vector(2);
        for (int i=0;i<2;i++){            
            values.addElement("temp");
            bytes=store.getRecord(i+1);
            // A record with no data comes back as null and is stored as null; getValue maps it to
            // "0".
            value=bytes==null?null:new String(bytes);
            values.setElementAt(value,i);
        }
        opened=true;
    }

    public void close(){
        if (!opened){
            return;
        }
        try {
            for (int i=0;i<values.size();i++){
                saveRecord(i);
            }
            store.closeRecordStore();
            opened=false;
            values.removeAllElements();
            values=null;            
        } catch (Exception e) {
            
        }
    }

    /**
     * null and empty values are ignored, so a stored value cannot be cleared this way.
     */
    public void setValue(int i,String value){   // value,String的eg: "1"
        if (null==value||0 == value.length()){
            return;
        }
        values.setElementAt(value,i);
        saveRecord(i);
    }

    /**
     * Both null and the "temp" placeholder read as "0", so the result can always be handed to
     * Integer.parseInt.
     */
    public String getValue(int i){
        String returnStr=(String) values.elementAt(i);
        if (null==returnStr||returnStr.equals("temp")){
            returnStr="0";
        }
        return returnStr;
    }

    /**
     * Record ids start at 1, hence i+1. Write errors are ignored and the in-memory value is kept.
     */
    private void saveRecord(int i) {
        String value=(String) values.elementAt(i);
        byte[] bytes=value.getBytes();
        try {
            store.setRecord(i+1, bytes, 0, bytes.length);
        } catch (RecordStoreFullException recordStoreFullException) {
        } catch (InvalidRecordIDException invalidRecordIDException) {
        } catch (RecordStoreNotOpenException recordStoreNotOpenException) {
        } catch (RecordStoreException recordStoreException) {
        }
    }

    public static SaveData getInstance(){
        if (null==instance){
            instance=new SaveData();
        }
        return instance;
    }
}

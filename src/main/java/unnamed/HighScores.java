/*
 * Keeps three six-entry high score tables, easy, medium and hard, as parallel name and score
 * arrays sorted from highest to lowest. They are stored together as one record in an RMS store.
 * Slot 6 of each array is extra storage serialized with the tables. Each add method either raises
 * an existing entry for the same name and moves it up, or inserts a new name at its rank and drops
 * the last entry. load should run before scores are added, and save writes them back.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class HighScores  {
    public String [] easyNames = null;
    public String [] mediumNames = null;
    public String [] hardNames = null;
    public int    [] easyScores  = null;
    public int    [] mediumScores  = null;
    public int    [] hardScores  = null;
    
    /**
     * Only addEasyScore and reset write this field; the medium and hard methods keep their own
     * local flag.
     */
    public boolean updated  = false; 
    
    public HighScores() {   
        easyNames = new String[7];
        mediumNames = new String[7];
        hardNames = new String[7];
        
        easyScores = new int[7];
        mediumScores= new int[7];
        hardScores = new int[7];
        
        // Slots 0 to 5 start as placeholders with score 0, so any positive score ranks above them.
        for(int i=0;i<6;i++) {	    
            easyNames[i] = "--------";
            mediumNames[i] = "--------"; 
            hardNames[i] = "--------";
            
            easyScores[i] = 0;
            mediumScores[i] = 0;
            hardScores[i] = 0;
        }
        easyNames[6]  = ""; 
        mediumNames[6]= ""; 
        easyScores[6] =  0;
        mediumScores[6]= 0;       
        hardNames[6]= ""; 
        hardScores[6] =  0;
    }

    public final void reset() {
        updated = false;
    }

    /**
     * Tells whether the easy table changed through updated.
     */
    public final void addEasyScore(String name, int score) {
        updated = false;
        boolean known = false;
        int k = 0;
        
        // Searches for the name. When it is found with a lower score, the score is replaced, and
        // k-- followed by k++ leaves k at that index when the loop ends. If the name is found with
        // an equal or higher score, nothing changes, but known stops a second entry from being
        // inserted.
        while((k<6) && (!updated)){
            known = known || easyNames[k].equals(name);
            if ((easyNames[k].equals(name))&&(score > easyScores[k])) {
                easyNames[k] = name;
                easyScores[k] = score;
                updated = true;
                k--;					
            }  
            k++;  
        }
	
	// faz a ordenaçao de maior para menor, substituindo o score antigo pelo novo
        if ((updated)&&(k != 0)) {
            while((k>0)&&(easyScores[k-1]<easyScores[k])) {
                String temp  = easyNames[k - 1];
                int    tempScore = easyScores  [k - 1];
                
                easyNames[k-1] = easyNames[k];
                easyScores[k - 1] = easyScores[k];
                easyNames[k] = temp;
                easyScores[k] = tempScore;	
                k--;
            }	    
        }
		
        k =0;       
	
        if (!known) {	// se o nome nao esta na lista, significa que é um nome novo
            while (k<6) {
                // Ranking is strict: a tie stays below the existing entry, and a score equal to
                // the last entry is not added.
                if (score > easyScores[k] ) {		// se a nova pontuaçao eh maior do q a menor pontuaçao,
	            if (k!=5){		                // atualiza a lista 
                        // Entries from k to 4 move down one place and the old slot 5 is lost. For
                        // example, [50,40,30,20,10,0] with 35 gives [50,40,35,30,20,10].
                        for (int i = 5; i > k; i--) {
                            easyNames [i] = easyNames [i - 1];
                            easyScores[i] = easyScores[i - 1];
                        }
                        easyNames[k] = name;
                        easyScores[k] = score;
                        // Setting k to 6, followed by the k++ below, ends the loop.
                        k = 6;
                        updated = true;
                    } else {
                        easyNames[k] = name;
                        easyScores[k] = score;
                        k = 6;
                        updated = true;
                    }
                }   
                k++;
            }
	}
        System.out.println("Atualizou Recordes Fácil: " + updated);
    }
    /**
     * Same steps as addEasyScore on the medium arrays. Whether the table changed stays in a local
     * variable.
     */
    public final void addMediumScore(String name, int score) {
        boolean updated = false; 
        boolean known = false;
        int k = 0;
        
        while ((k<6) && (!updated)) {
            known = known || mediumNames[k].equals(name);
            if ((mediumNames[k].equals(name))&&(score > mediumScores[k])) {
                mediumNames[k] = name;
                mediumScores[k] = score;
                updated = true;

                k--;
            }
            k++;
        }
	
        if ((updated)&&(k != 0)) {
            while ((k>0)&&(mediumScores[k-1] < mediumScores[k])) {
                String temp  = mediumNames[k - 1];
                int    tempScore = mediumScores[k - 1];
                
                mediumNames[k-1]  = mediumNames [k];
                mediumScores[k-1] = mediumScores[k];
                mediumNames[k] =  temp;
                mediumScores[k] = tempScore;
                
                k--;
            }		
        }
		
        k = 0;
	
        if (!known) {
            while (k<6) {
                if (score > mediumScores[k]) {
                    if (k != 5){
                        for(int i=5;i>k;i--) {
                            mediumNames[i]  = mediumNames[i-1];
                            mediumScores[i] = mediumScores[i-1];
                        }
                        mediumNames[k] = name;
                        mediumScores[k] = score;	
                        k= 6;
                        updated = true;
                    } else {
                        mediumNames[k] = name;
                        mediumScores[k] = score;	
                        k= 6;
                        updated = true;
                    }
                }  
                k++;
            }
	}
        System.out.println("Atualizou Recordes Médio: "+ updated );  
    }
    /**
     * Same steps as addEasyScore on the hard arrays. Whether the table changed stays in a local
     * variable.
     */
    public final void addHardScore(String name, int score) {
        boolean updated = false; 
        boolean known = false;
        int k = 0;
        
        while ((k<6) && (!updated)) {
            known = known || hardNames[k].equals(name);
            if ((hardNames[k].equals(name))&&(score > hardScores[k])) {
                hardNames[k] = name;
                hardScores[k] = score;
                updated = true;

                k--;
            }
            k++;
        }
	
        if ((updated)&&(k != 0)) {
            while ((k>0)&&(hardScores[k-1] < hardScores[k])) {
                String temp  = hardNames[k - 1];
                int    tempScore = hardScores[k - 1];
                
                hardNames[k-1]  = hardNames [k];
                hardScores[k-1] = hardScores[k];
                hardNames[k] =  temp;
                hardScores[k] = tempScore;
                
                k--;
            }		
        }
		
        k = 0;
	
        if (!known) {
            while (k<6) {
                if (score > hardScores[k]) {
                    if (k != 5){
                        for(int i=5;i>k;i--) {
                            hardNames[i]  = hardNames[i-1];
                            hardScores[i] = hardScores[i-1];
                        }
                        hardNames[k] = name;
                        hardScores[k] = score;	
                        k= 6;
                        updated = true;
                    } else {
                        hardNames[k] = name;
                        hardScores[k] = score;	
                        k= 6;
                        updated = true;
                    }
                }   
                k++;
            }
	}
        System.out.println("Atualizou Recordes Dificil: "+ updated );  
    }
    
    /**
     * Opens the store, creating it if absent. On the first run the defaults are written, and from
     * then on record 1 is read back.
     */
    public final void load() {
        try {
            RecordStore rs;
            rs = RecordStore.openRecordStore("CF.rec", true);
            
            if (rs.getNumRecords() == 0) {
                byte [] dummy = serialize();
                
                rs.addRecord (dummy, 0, dummy.length);
                // Set after serialize, so the stored copy keeps 0 here until save runs.
                easyScores[6] = 1;
            } else {
                // RMS gives the first added record ID 1, and save writes only that ID.
                deserialize(rs.getRecord(1));
            }
            rs.closeRecordStore();
        } catch (RecordStoreFullException rsfe) {
            System.out.println("Exeção 1");
            rsfe.printStackTrace();
        } catch(RecordStoreNotFoundException rsnfe){
            System.out.println("Exeção 2");
            rsnfe.printStackTrace();
        } catch (RecordStoreException rse) {
            System.out.println("Exeção 3");
            rse.printStackTrace();
        }
        System.out.println("Carregou Recordes");
    }
    
    /**
     * Adds the record into an empty store, otherwise overwrites record 1 with the current tables.
     */
    public final void save() {
        try {
            RecordStore rs;
            rs = RecordStore.openRecordStore("CF.rec",true);
            
            if (rs.getNumRecords() == 0) {
                byte [] dados = serialize ();
                rs.addRecord (dados, 0, dados.length);
            } else {
                byte [] dados = serialize ();
                rs.setRecord (1, dados, 0, dados.length);
            }
            rs.closeRecordStore();
        } catch (RecordStoreFullException rsfe) {
            rsfe.printStackTrace(); 
        } catch (RecordStoreNotFoundException rsnfe) {
            rsnfe.printStackTrace();  
        } catch (RecordStoreException rse ) {
            rse.printStackTrace();  
        }
        System.out.println("Salvou Recordes");
    }
    
    /**
     * For each of the 7 slots it writes the easy, medium and hard names as UTF, then the three
     * scores as ints. deserialize must read them in exactly this order.
     */
    private byte[] serialize() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        byte[]dados;
        
        for (int i = 0; i < 7; i++) {
            try {
                dos.writeUTF(easyNames[i]);
                dos.writeUTF(mediumNames[i]);
                dos.writeUTF(hardNames[i]);
                dos.writeInt(easyScores[i]);
                dos.writeInt(mediumScores[i]);
                dos.writeInt(hardScores[i]);
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        
        dados = baos.toByteArray();
        
        return dados ;
    }
                
    private void deserialize (byte[] dados) {
        
        ByteArrayInputStream bais = new ByteArrayInputStream(dados);
        DataInputStream dis = new DataInputStream(bais);
        
        // The constructor always creates these arrays, so they are only rebuilt here if they were
        // set to null.
        if ((easyNames == null)||(easyScores == null)) {
            easyNames = new String[7];
            easyScores= new int [7];
        }
        
        if ((mediumNames == null)||(mediumScores == null)) {
            mediumNames = new String[7];
            mediumScores= new int [7];
        }
        
        if ((hardNames == null)||(hardScores == null)) {
            hardNames = new String[7];
            hardScores= new int [7];
        }
        
        for(int i = 0;i < 7;i++) {
            try {
                easyNames[i] = dis.readUTF();
                mediumNames[i] = dis.readUTF();
                hardNames[i] = dis.readUTF();
                easyScores[i] = dis.readInt();
                mediumScores[i] = dis.readInt();
                hardScores[i] = dis.readInt();
            } catch(IOException ioe) {
                ioe.printStackTrace();  
            }
        }
    }
}

/*
 * Builds one SQL "create table" statement per entry of the JSON array in DBStructure.json, read
 * once by a lazily created singleton. Each entry gives Table_Name, an optional Data_Base_Version
 * and a Fields array whose items give Col_Name, Col_Type and Col_constraints. The constructor
 * fills the table names and the statements in the same loop, so index i of both lists refers to
 * the same table.
 */
package com.brimemex.DataBase;

import com.brimemex.appbehavior.Constants;
import com.brimemex.appbehavior.ResourceNotFoundOrCorruptException;
import com.brimemex.toc_module.JsonTocParser;
import com.brimemex.utils.io.JSONReader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReadDataBaseSchema extends JsonTocParser {
    private static ReadDataBaseSchema instance;
    private JSONArray objDataBaseSchema;
    ArrayList<String> tableList;
    ArrayList<String> tableName;
    /**
     * Holds the last positive Data_Base_Version met while looping, so a later entry overrides an
     * earlier one. It stays 0 when no entry has one, because optInt yields 0 for an absent key.
     */
    int dataBaseVersion;
    private ReadDataBaseSchema() throws ResourceNotFoundOrCorruptException
    {
        super();
        try {

            // Any failure while reading or parsing is caught below, printed and rethrown, so no
            // instance is built from null or partly filled lists.
            objDataBaseSchema= JSONReader.readJsonFileToArray(Constants.getJsonFilesPath()+"/DBStructure.json");
            tableList= new ArrayList<String>();
            tableName= new ArrayList<String>();

            for (int i = 0; i<objDataBaseSchema.length(); i++)
            {
                JSONObject jsonObj = new JSONObject();

                StringBuilder tableQuery= new StringBuilder("create table ");

                jsonObj = (JSONObject) objDataBaseSchema.get(i);
                tableQuery.append(jsonObj.get("Table_Name"));

                if(jsonObj.optInt("Data_Base_Version")>0)
                {
                    this.dataBaseVersion = jsonObj.optInt("Data_Base_Version");
                }

                tableName.add(jsonObj.getString("Table_Name"));

                tableQuery.append(" (");

                JSONArray jsonArray= (JSONArray) jsonObj.get("Fields");
                for (int j = 0; j<jsonArray.length(); j++)
                {

                    tableQuery.append(((JSONObject) jsonArray.get(j)).get("Col_Name"));

                    tableQuery.append(" "+((JSONObject) jsonArray.get(j)).get("Col_Type"));

                    // Col_constraints must be present, since get throws JSONException on a missing
                    // key. An empty string adds nothing, so no stray space is written.
                    if(!(((JSONObject) jsonArray.get(j)).get("Col_constraints").equals("")))
                    {
                        tableQuery.append(" "+((JSONObject) jsonArray.get(j)).get("Col_constraints"));
                    }
                    tableQuery.append(",");
                }
                String query= tableQuery.append("").toString();

                // Every column appended a trailing comma, and cutting the last character removes
                // it before closing. Example: columns id INTEGER "primary key" and name TEXT ""
                // give "create table T (id INTEGER primary key,name TEXT,", which becomes "create
                // table T (id INTEGER primary key,name TEXT);".
                query= query.substring(0, query.length() - 1);

                query= query.concat(");");
                tableList.add(query);

                System.out.println(query);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // getInstance does not catch this unchecked exception, so that call throws and
            // instance stays null, leaving the next call to try again.
            throw new RuntimeException(e);
        }
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards. A
     * ResourceNotFoundOrCorruptException is only printed, and null is returned in that case.
     */
    public static ReadDataBaseSchema getInstance() {
        if(instance == null){
            try {
                instance = new ReadDataBaseSchema();
            } catch (ResourceNotFoundOrCorruptException e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    public ArrayList<String> getTableList() {
        return tableList;
    }

    public void setTableList(ArrayList<String> tableList) {
        this.tableList = tableList;
    }

    public ArrayList<String> getTableName() {
        return tableName;
    }

    public void setTableName(ArrayList<String> tableName) {
        this.tableName = tableName;
    }

    public int getDataBaseVersion() {
        return dataBaseVersion;
    }

    public void setDataBaseVersion(int dataBaseVersion) {
        this.dataBaseVersion = dataBaseVersion;
    }

}

/*
 * Stores workout records in one SQLite table in the database SevenMinute_DB, version 1, whose
 * table and column names all come from a Wsett instance. The CREATE statement is built from those
 * names and runs in onCreate, and every later read or write goes through writableDatabase. Reads
 * copy each cursor row into an Of_TBLGS, with TC7 and TC8 mapped to cD and fD, and ITBL writes the
 * same fields back. GTBL, GTBLFD and GTBLMY differ only in their WHERE clause and in how many rows
 * they keep.
 */
package com.galsatro.sevenminuteworkoutexercisesforweightloss.Needs

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.galsatro.sevenminuteworkoutexercisesforweightloss.Core.Wsett
import com.galsatro.sevenminuteworkoutexercisesforweightloss.Sett.Of_TBLGS

class SDOE_D(    context: Context?) : SQLiteOpenHelper(context, "SevenMinute_DB", null, 1){
    /**
     * Supplies the table and column names below; properties initialize in declaration order, so
     * nv_wsett must stay ahead of them.
     */
    val nv_wsett = Wsett()
    val TN = nv_wsett.WOUTC()
    val TC1 = nv_wsett.WOUTC1()
    val TC2 = nv_wsett.WOUTC2()
    val TC3 = nv_wsett.WOUTC3()
    val TC4 = nv_wsett.WOUTC4()
    val TC5 = nv_wsett.WOUTC5()
    val TC6 = nv_wsett.WOUTC6()
    val TC7 = nv_wsett.WOUTC7()
    val TC8 = nv_wsett.WOUTC8()
    /**
     * TC1 becomes an auto-increment integer key and TC2 through TC8 become seven TEXT columns, so
     * a table t with columns a to h gives CREATE TABLE t(a INTEGER PRIMARY KEY AUTOINCREMENT,b
     * TEXT,...,h TEXT).
     */
    val CTBL = "CREATE TABLE "+TN+"("+TC1+" INTEGER PRIMARY KEY AUTOINCREMENT,"+TC2+" TEXT,"+TC3+" TEXT,"+TC4+" TEXT,"+TC5+" TEXT,"+TC6+" TEXT,"+TC7+" TEXT,"+TC8+" TEXT)"


    fun GTBL(): List<Of_TBLGS>{
        var obj = ArrayList<Of_TBLGS>()
        var query = "SELECT  * FROM $TN"
        var db = writableDatabase
        var cursor = db.rawQuery(query,null)
        // moveToFirst is false on an empty result, so an empty table yields an empty list instead
        // of a read on a row that is not there.
        if (cursor.moveToFirst()){
            do {
                var tblgs = Of_TBLGS()
                tblgs.c1 = cursor.getInt(cursor.getColumnIndex(TC1))
                tblgs.c2 = cursor.getString(cursor.getColumnIndex(TC2))
                tblgs.c3 = cursor.getString(cursor.getColumnIndex(TC3))
                tblgs.c4 = cursor.getString(cursor.getColumnIndex(TC4))
                // TC5 is created as TEXT, so SQLite stores the int as text and getInt converts it
                // back to a number.
                tblgs.c5 = cursor.getInt(cursor.getColumnIndex(TC5))
                tblgs.c6 = cursor.getString(cursor.getColumnIndex(TC6))
                tblgs.cD = cursor.getString(cursor.getColumnIndex(TC7))
                tblgs.fD = cursor.getString(cursor.getColumnIndex(TC8))
                obj.add(tblgs)
            }while (cursor.moveToNext())
        }
        cursor.close()
        return obj
    }

    /**
     * Returns only the first row whose TC7 equals date. Any later matches are ignored, and the
     * result is null when nothing matches.
     */
    fun GTBLFD(date:String): Of_TBLGS?{
        var obj:Of_TBLGS? = null
        // date is bound through the ? placeholder, so it is passed as a value and never becomes part
        // of the SQL text.
        var query =  "SELECT * FROM $TN WHERE $TC7 = ?"
        var db = writableDatabase
        var cursor = db.rawQuery(query,arrayOf(date))
        if (cursor.moveToFirst()){
            obj = Of_TBLGS()
            obj.c1 = cursor.getInt(cursor.getColumnIndex(TC1))
            obj.c2 = cursor.getString(cursor.getColumnIndex(TC2))
            obj.c3 = cursor.getString(cursor.getColumnIndex(TC3))
            obj.c4 = cursor.getString(cursor.getColumnIndex(TC4))
            obj.c5 = cursor.getInt(cursor.getColumnIndex(TC5))
            obj.c6 = cursor.getString(cursor.getColumnIndex(TC6))
            obj.cD = cursor.getString(cursor.getColumnIndex(TC7))
            obj.fD = cursor.getString(cursor.getColumnIndex(TC8))
        }
        cursor.close()
        return obj
    }

    /**
     * A row is returned only when both TC3 equals month and TC4 equals year.
     */
    fun GTBLMY(month:String,year:String): ArrayList<Of_TBLGS>{
        var obj = ArrayList<Of_TBLGS>()
        var query = "SELECT * FROM $TN WHERE $TC3 = ? AND $TC4 = ?"
        BN.lD(query,"SQLLLLLLLLLLLLLLLL")
        var db = writableDatabase
        // The arguments bind to the ? placeholders in order: month to TC3 and year to TC4.
        var cursor = db.rawQuery(query,arrayOf(month,year))
        if (cursor.moveToFirst()){
            do {
                var tblgs = Of_TBLGS()
                tblgs.c1 = cursor.getInt(cursor.getColumnIndex(TC1))
                tblgs.c2 = cursor.getString(cursor.getColumnIndex(TC2))
                tblgs.c3 = cursor.getString(cursor.getColumnIndex(TC3))
                tblgs.c4 = cursor.getString(cursor.getColumnIndex(TC4))
                tblgs.c5 = cursor.getInt(cursor.getColumnIndex(TC5))
                tblgs.c6 = cursor.getString(cursor.getColumnIndex(TC6))
                tblgs.cD = cursor.getString(cursor.getColumnIndex(TC7))
                tblgs.fD = cursor.getString(cursor.getColumnIndex(TC8))
                obj.add(tblgs)
            }while (cursor.moveToNext())
        }
        cursor.close()
        return obj
    }

    /**
     * TC1 is left out, so SQLite assigns the next key and obj.c1 is not stored.
     */
    fun ITBL(obj : Of_TBLGS){
        val db = this.writableDatabase
        val values = ContentValues()
        values.put(TC2,obj.c2)
        values.put(TC3,obj.c3)
        values.put(TC4,obj.c4)
        values.put(TC5,obj.c5)
        values.put(TC6,obj.c6)
        values.put(TC7,obj.cD)
        values.put(TC8,obj.fD)
        db.insert(TN,null,values)
        // This closes the helper's cached connection, and the next writableDatabase call opens a
        // new one.
        db.close()
    }

    fun deleteAll(){
        val db = this.writableDatabase
        // Only the rows are removed and the table stays; because TC1 uses AUTOINCREMENT, new keys
        // continue above the highest key used before.
        db.execSQL("delete from "+TN)
        db.close()
    }

    /**
     * SQLiteOpenHelper calls this only when the database file is first created, so CTBL runs once
     * per database.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        db!!.execSQL(CTBL)
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) { }

    companion object {

        init {
            // Runs when the class is first initialized, before any SDOE_D is built; loadLibrary
            // throws UnsatisfiedLinkError if native-lib cannot be found.
            System.loadLibrary("native-lib")
        }
    }
}

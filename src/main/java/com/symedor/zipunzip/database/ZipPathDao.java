/*
 * Room DAO over TblZipPath: lookup by path, listing by type, deletion by key, and insert.
 */
package com.symedor.zipunzip.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ZipPathDao {

    /**
     * Returns the first matching row, or null when none matches.
     */
    @Query("SELECT * from TblZipPath WHERE TblZipPath.zipFilepath =:zipFilepath LIMIT 1")
    ZipPath findByZipFilepath(String zipFilepath);

    @Query("Select * From TblZipPath where fileType =:fileType")
    List<ZipPath> findByFileType(String fileType);

    /**
     * Returns the number of rows deleted, 0 if the id is absent.
     */
    @Query("delete from TblZipPath  WHERE pathId =:id")
    int deleteById(int id);

    @Insert()
    void insert(ZipPath zipPath);

}

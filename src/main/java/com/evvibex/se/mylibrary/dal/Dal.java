/*
 * Storage contract for one entity type, where most operations come in two forms: one that returns
 * the result directly and one that delivers it to a MyAsyncCallback. The showProgress flag lets an
 * implementation display a progress indicator while the call runs.
 */
package com.evvibex.se.mylibrary.dal;

import com.evvibex.se.mylibrary.Helpers.MyAsyncCallback;

import java.util.List;

public interface Dal<E> {

    //save
    public void save(E dataObject, boolean showProgress, MyAsyncCallback<E> myAsyncCallback);
    public E save(E dataObject, boolean showProgress);

    //find by id
    public E findDataById(int id, boolean showProgress);
    public void findDataById(int id, boolean showProgress, MyAsyncCallback<E> myAsyncCallback);
    public E findDataById(String id, boolean showProgress);
    public void findDataById(String id, boolean showProgress, MyAsyncCallback<E> myAsyncCallback);

    //get all
    public List<E> getAllData(boolean showProgress, int pageSize);
    /**
     * pageSize caps how many records one call hands back.
     */
    public void getAllData(boolean showProgress, int pageSize, MyAsyncCallback<List<E>> myAsyncCallback);

    //update
    public E update(E dataObject, boolean showProgress);
    public void update(E dataObject, boolean showProgress, MyAsyncCallback<E> myAsyncCallback);

    //delete
    public void delete(E dataObject, MyAsyncCallback<E> myAsyncCallback);
    public void delete(E dataObject, boolean showProgress);
}

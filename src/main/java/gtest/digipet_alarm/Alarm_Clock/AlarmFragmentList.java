/*
 * Shows the saved alarms by feeding AlarmCursorAdapter from a CursorLoader over
 * AlarmContentProvider. The loader reloads whenever the provider notifies a change, and each new
 * cursor is swapped into the adapter.
 */
package gtest.digipet_alarm.Alarm_Clock;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

/**
 * The saved alarms: AlarmCursorAdapter over a loader of AlarmContentProvider, which swaps in a new
 * cursor whenever the table changes.
 */
public class AlarmFragmentList extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private AlarmCursorAdapter adapter = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new AlarmCursorAdapter(getActivity());
        setListAdapter(adapter);

        // Loader id 0; on recreation initLoader reconnects to the existing loader instead of
        // querying again.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // All columns, every row and no sort order, so rows come in the table's own order.
        return new CursorLoader(getActivity(), AlarmContentProvider.CONTENT_URI, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // swapCursor does not close the old cursor; the loader owns and closes its cursors.
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference before the loader closes the cursor it held.
        adapter.swapCursor(null);
    }
}

/*
 * Keeps workout statistics in step between local storage (AppPrefs) and Parse for the logged-in
 * user. sync runs a Bolts chain: connect, cloud download, cloud upload, mergeStatistics, then a
 * purchase fetch. Each step starts only after the previous one succeeds, and the merge and fetch
 * results trigger app-wide broadcasts. A shared static timestamp throttles sync to one run per 30
 * seconds. mergeStatistics diffs the local and cloud lists, using createRecord and findByDate to
 * build the Parse objects it saves.
 */
package app.util2;

import android.content.Intent;
import android.util.Log;

import com.talvenix.abdominal.Program;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import bolts.Continuation;
import bolts.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


import app.parse.ParseStatistics;
import app.parse.ParseUtils;
import app.styleable.AppPrefs;
import app.styleable.ExerciseItem;
import app.workout.ExerciseJson;

import app.util.CloudDownload;
import app.util.CloudSync;
import app.common.EntryNormalizer;
import app.util.ListDiff;

public class StatisticsSync {
    /**
     * Time in milliseconds of the last sync that passed the throttle. Starting at 0 lets the first
     * call through.
     */
    private static long lastSyncTime = 0;

    /**
     * Only builds the object, owned by the current user and tagged with the app key. Saving is up
     * to the caller, as mergeStatistics does in one batch.
     */
    public static ParseStatistics createRecord(ExerciseItem statistics) {
        ParseStatistics record = ParseObject.create(ParseStatistics.class);

        record.setUser(ParseUser.getCurrentUser());
        record.setApp(ParseUtils.getAppKey());
        record.setData(statistics.toJson());

        return record;
    }

    /**
     * The window is measured from the last accepted call. Example: last=100000, now=125000 gives
     * 25000, not over 30000, so false and the stamp stays. At now=131000 it returns true and the
     * stamp becomes 131000. Exactly 30000 still returns false.
     */
    private static boolean shouldSync() {
        long now = System.currentTimeMillis();
        boolean shouldSync = (now - lastSyncTime) > (30 * 1000);
        if (shouldSync) {
            lastSyncTime = now;
        }
        return shouldSync;
    }

    public static void sync() {
        if (!ParseUtils.isLoggedIn()) {
            // если не авторизован
            return;
        }
        // The stamp is set before the chain runs, so a run that later fails still blocks retries
        // for 30 seconds.
        if (!shouldSync()) {
            // если ещё не пришло время
            return;
        }

        // With onSuccessTask, an error or cancellation in any step skips every later step. The
        // final task is not returned, so sync callers never see the outcome.
        ParseUtils.connect().onSuccessTask(new Continuation<ParseUser, Task<Boolean>>() {
            @Override
            public Task<Boolean> then(Task<ParseUser> connectTask) throws Exception {
                // скачиваем из облака
                return CloudDownload.run();
            }
        }).onSuccessTask(new Continuation<Boolean, Task<Boolean>>() {
            @Override
            public Task<Boolean> then(Task<Boolean> downloadTask) throws Exception {
                // выгружаем в облако
                return CloudSync.run();
            }
        }).onSuccessTask(new Continuation<Boolean, Task<Boolean>>() {
            @Override
            public Task<Boolean> then(Task<Boolean> uploadTask) throws Exception {
                // The merge result is true only when local statistics were changed, and the next
                // step broadcasts on that.
                return mergeStatistics();
            }
        }).onSuccessTask(new Continuation<Boolean, Task<Boolean>>() {
            @Override
            public Task<Boolean> then(Task<Boolean> mergeTask) throws Exception {
                // загружаем данные о покупке
                if (mergeTask.getResult()) {
                    // отправим, что обновлена статистика
                    Program.broadcast(new Intent("statistics.updated"));
                }

                // A true result from the purchase fetch leads to the "app.activated" broadcast
                // below.
                return ParseUtils.fetchPurchases(Program.getContext().getPackageName());
            }
        }).onSuccess(new Continuation<Boolean, Void>() {
            @Override
            public Void then(Task<Boolean> fetchTask) throws Exception {
                // разблокируем
                if (fetchTask.getResult()) {
                    Program.broadcast(new Intent("app.activated"));
                }

                return null;
            }
        });
    }

    /**
     * Needs a logged-in user, which sync checks first. The returned task yields true when local
     * statistics were added or updated.
     */
    public static Task<Boolean> mergeStatistics() {
        Log.d("# Parse merge", "mergeStatistics");

        ParseQuery<ParseStatistics> query = ParseQuery.getQuery(ParseStatistics.class);
        query.whereEqualTo("user", ParseUser.getCurrentUser());
        query.whereEqualTo("app", ParseUtils.getAppKey());

        return ParseUtils.findAll(query)
                .onSuccess(new Continuation<List<ParseStatistics>, Boolean>() {
                    @Override
                    public Boolean then(Task<List<ParseStatistics>> task) throws Exception {
                        List<ParseStatistics> recordsCloud = task.getResult();
                        List<ExerciseItem> listCloud = new ArrayList<>();
                        for (ParseStatistics record : recordsCloud) {
                            listCloud.add(ExerciseItem.fromJson(record.getData()));
                        }
                        Collections.sort(listCloud);
                        listCloud = EntryNormalizer.normalize(listCloud);

                        List<ExerciseItem> listLocal = AppPrefs.getStatistics();

                        // Left is the local list and right is the cloud list. So *Left changes are
                        // applied to local storage and *Right changes become Parse objects to
                        // save.
                        List<ListDiff.Change<ExerciseItem>> diff = ExerciseJson.diffExercises(listLocal, listCloud);

                        List<ParseObject> objectsToSave = new ArrayList<>();
                        List<ExerciseItem> statisticsToUpdate = new ArrayList<>();

                        boolean localStatisticsChanged = false;
                        for (ListDiff.Change<ExerciseItem> change : diff) {
                            switch (change.type) {
                                case AppendLeft: {
                                    // добавяем только отсутствующие локально
                                    statisticsToUpdate.add(change.item);
                                    localStatisticsChanged = true;
                                }
                                break;
                                case UpdateInLeft: {
                                    // обновляем локально
                                    AppPrefs.updateStatistic(change.item);
                                    localStatisticsChanged = true;
                                }
                                break;
                                case AppendRight: {
                                    // добавяем только отсутствующие в облаке
                                    objectsToSave.add(createRecord(change.item));
                                }
                                break;
                                case UpdateInRight: {
                                    // обновляем в облаке
                                    ParseStatistics record = findByDate(recordsCloud, change.item);
                                    if (record != null) {
                                        objectsToSave.add(record);
                                    }
                                }
                                break;
                            }
                        }

                        if (!statisticsToUpdate.isEmpty()) {
                            AppPrefs.appendStatistics(statisticsToUpdate);
                        }
                        if (!objectsToSave.isEmpty()) {
                            // The save is started but not awaited. The task can therefore finish,
                            // and report its result, before the cloud writes end, and save
                            // failures do not affect the result.
                            ParseObject.saveAllInBackground(objectsToSave);
                        }

                        Log.d("# Parse merge", "mergeStatistics finished");

                        return localStatisticsChanged;
                    }
                });
    }

    /**
     * Returns the first record whose stored "date" equals item.date. Before returning, it
     * overwrites that record's data with the item's JSON, which prepares it for saving.
     */
    private static ParseStatistics findByDate(List<ParseStatistics> list, ExerciseItem item) {
        long dateMatch = item.date;
        for (ParseStatistics record : list) {
            long date = record.getData().optLong("date");
            if (dateMatch == date) {
                record.setData(item.toJson());
                return record;
            }
        }

        return null;
    }
}

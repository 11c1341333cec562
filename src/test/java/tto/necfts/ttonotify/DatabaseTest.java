/*
 * Checks the app's Room repositories under Robolectric. Each test starts with a fresh AppHost,
 * which closes and clears the shared database instance. Writes are queued on
 * AppDatabase.databaseWriteExecutor, so tests call flushWrites before reading directly. LiveData
 * values arrive through the main looper, which waitUntil keeps running. The tests cover reading
 * back through LiveData, seeded functions, replacing earlier setups, rollback of a failed
 * transaction, and lookups on the composite MessageStatus key.
 */
package tto.necfts.ttonotify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import androidx.lifecycle.LiveData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import tto.necfts.ttonotify.dao.AppDatabase;
import tto.necfts.ttonotify.entity.FunctionItemE;
import tto.necfts.ttonotify.entity.Host;
import tto.necfts.ttonotify.entity.MessageStatus;
import tto.necfts.ttonotify.entity.Store;
import tto.necfts.ttonotify.entity.Table;
import tto.necfts.ttonotify.repository.FunctionRepository;
import tto.necfts.ttonotify.repository.HostRepository;
import tto.necfts.ttonotify.repository.MessageStatusRepository;
import tto.necfts.ttonotify.repository.StoreRepository;
import tto.necfts.ttonotify.repository.TableRepository;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
    }

    /**
     * observeForever records the latest emitted value without a lifecycle owner; the observer
     * stays registered for the rest of the test.
     */
    private static <T> AtomicReference<T> observe(LiveData<T> live) {
        AtomicReference<T> seen = new AtomicReference<>();
        live.observeForever(seen::set);
        return seen;
    }

    /**
     * Every row shares tencd, kjymd, odseq and edaban, so only gyono and udate vary among the six
     * key columns.
     */
    private static MessageStatus status(String gyono, String udate, String cookflg) {
        MessageStatus s = new MessageStatus();
        s.setTencd("T001");
        s.setKjymd("20261216");
        s.setOdseq("1");
        s.setEdaban("1");
        s.setGyono(gyono);
        s.setUdate(udate);
        s.setCookflg(cookflg);
        s.setPrintflg("0");
        return s;
    }

    private void waitForSeed(FunctionRepository functions) {
        // A fresh database fills in three function rows in the background, so tests wait for them
        // before asserting.
        AppHost.waitUntil(() -> functions.getAllWithoutLive().size() == 3);
    }

    @Test
    public void repositoriesStoreAndReadBackThroughLiveData() throws Exception {
        HostRepository hosts = new HostRepository(host.app);
        StoreRepository stores = new StoreRepository(host.app);
        TableRepository tables = new TableRepository(host.app);
        // Observers are attached before the save, so the later checks see LiveData that the writes
        // updated.
        AtomicReference<Host> liveHost = observe(hosts.getHost());
        AtomicReference<Store> liveStore = observe(stores.getStore());
        AtomicReference<List<Table>> liveTables = observe(tables.getTables());

        host.saveSetup("http://127.0.0.1:1", "S01", "Ginza", "T001", null, new Table("01", "Table 1"), new Table("02", "Table 2"));

        assertEquals("http://127.0.0.1:1", hosts.getOneWithoutLive().getHostname());
        assertEquals("Ginza", stores.getOneWithoutLive().getStorename());
        assertEquals(2, tables.getAllWithoutLive().size());
        // A LiveData may first emit null or a partial list, so the test waits until both tables
        // are present before asserting.
        AppHost.waitUntil(() -> liveHost.get() != null && liveStore.get() != null && liveTables.get() != null && liveTables.get().size() == 2);
        assertEquals("T001", liveStore.get().getTencd());
        assertEquals("Table 2", liveTables.get().get(1).getSekinm());
    }

    @Test
    public void freshDatabaseListsTheSeededFunctionsAndFindsActiveOnes() throws Exception {
        FunctionRepository functions = new FunctionRepository(host.app);
        AtomicReference<List<FunctionItemE>> live = observe(functions.getfLiveDatas());
        waitForSeed(functions);
        AppHost.waitUntil(() -> live.get() != null && live.get().size() == 3);
        assertEquals(List.of("Message manage", "Kitchen manage(Only View)", "Kitchen manage(Manage)"),
                live.get().stream().map(FunctionItemE::getFuncName).collect(Collectors.toList()));

        // These rows reuse the seeded names, and the checks below show that only F03 is active
        // afterwards.
        functions.insert(new FunctionItemE("F01", "Message manage", false), new FunctionItemE("F02", "Kitchen manage(Only View)", false),
                new FunctionItemE("F03", "Kitchen manage(Manage)", true));
        AppHost.flushWrites();
        // Returns an active function among the given ids, or null when none is active: F01 alone
        // gives null, while F02 with F03 gives F03.
        assertNull(functions.getFunctionActiveById("F01"));
        assertEquals("F03", functions.getFunctionActiveById("F02", "F03").getFuncId());
    }

    @Test
    public void deleteAndCreateReplacesTheRows() throws Exception {
        // The second setup must leave only its own host, store and single table rather than adding
        // to the first.
        host.saveSetup("http://a", "S01", "Ginza", "T001", null, new Table("01", "Table 1"), new Table("02", "Table 2"));
        host.saveSetup("http://b", "S02", "Shibuya", "T002", null, new Table("11", "Counter 1"));
        assertEquals("http://b", new HostRepository(host.app).getOneWithoutLive().getHostname());
        assertEquals("S02", new StoreRepository(host.app).getOneWithoutLive().getStoreid());
        List<Table> tables = new TableRepository(host.app).getAllWithoutLive();
        assertEquals(1, tables.size());
        assertEquals("11", tables.get(0).getSekino());
    }

    @Test
    public void duplicateKeyInOneInsertRollsTheWholeCallBack() throws Exception {
        host.saveSetup("http://a", "S01", "Ginza", "T001", null, new Table("01", "Table 1"));
        // Calls the DAO on the write executor because Room refuses queries on the main thread; get
        // waits for the task to finish.
        AppDatabase db = AppDatabase.getDatabase(host.app);
        AtomicReference<Throwable> failure = new AtomicReference<>();
        AppDatabase.databaseWriteExecutor.submit(() -> {
            try {
                // Both rows use key 05, so the second insert fails, and the delete that ran before
                // it must be undone.
                db.tableDao().deleteAndCreate(new Table("05", "Table 5"), new Table("05", "Again"));
            } catch (Throwable t) {
                failure.set(t);
            }
        }).get();
        // A recorded failure with table 01 still present shows that the delete and the inserts ran
        // as one transaction.
        assertNotNull(failure.get());
        List<Table> tables = new TableRepository(host.app).getAllWithoutLive();
        assertEquals(1, tables.size());
        assertEquals("01", tables.get(0).getSekino());
    }

    @Test
    public void messageStatusReplacesSameKeyAndLooksUpOnlyFullMatches() throws Exception {
        MessageStatusRepository statuses = new MessageStatusRepository(host.app);
        statuses.insert(status("1", "U1", "0"));
        AppHost.flushWrites();
        // Reuses key 1/U1 with cookflg 1 and adds gyono 2.
        statuses.insert(status("1", "U1", "1"), status("2", "U1", "0"));
        AppHost.flushWrites();
        // Two rows, not three, because the repeated six-column key replaced the first row.
        assertEquals(2, statuses.getAllWithoutLive().size());
        assertEquals("1", statuses.getOneWithoutLive(status("1", "U1", null)).getCookflg());
        // Changing udate or gyono finds nothing, so the lookup needs every key column to match.
        assertNull(statuses.getOneWithoutLive(status("1", "U2", null)));
        assertNull(statuses.getOneWithoutLive(status("3", "U1", null)));
    }
}

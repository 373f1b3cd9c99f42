package jalvilia.roomdb.vm;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.paging.PagedList;

import jalvilia.roomdb.store.ChatReportRepository;
import jalvilia.roomdb.tables.ChatReportT;

import java.util.ArrayList;
import java.util.List;

/**
 * Each call forwards to a single ChatReportRepository built from the Application.
 */
public class ChatReportVM extends AndroidViewModel {

    private ChatReportRepository reportDao;

    public ChatReportVM(Application application) {
        super(application);
        reportDao = new ChatReportRepository(application);

    }

    /**
     * The repository is built with the view model, so there is nothing left to set up here.
     */
    public void init() {
    }

    /**
     * Media rows (chat type 2, 3 or 4) that have no local file yet.
     */
    public LiveData<List<ChatReportT>> getDownloadList() {
        return reportDao.getAllChatReports();
    }

    /**
     * The conversation whose users contain this id, oldest first.
     */
    public LiveData<PagedList<ChatReportT>> getMessages(String ownerId) {
        return reportDao.getChatReportsPagedByUser(ownerId);
    }

    /**
     * One row per recipient for the live agent with this id, newest first.
     */
    public LiveData<PagedList<ChatReportT>> getReports(String senderId) {
        return reportDao.getChatReportsPaged(senderId);
    }

    /**
     * The list is passed on as is; null or empty input is not checked here.
     */
    public void saveReports(ArrayList<ChatReportT> reports) {
        reportDao.insertChatReports(reports);
    }

    /**
     * Calls deleteAllChatReports with no owner filter, unlike deleteReport.
     */
    public void clearReports() {
        reportDao.deleteAllChatReports();
    }

    /**
     * The id goes to deleteChatReport unchanged.
     */
    public void deleteReport(String ownerReceiverId) {
        reportDao.deleteChatReport(ownerReceiverId);
    }


}

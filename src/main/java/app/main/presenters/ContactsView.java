/*
 * Display contract that receives contact data: operator and contact models, a cache id, a version,
 * a previous structure string and a Long time value.
 */
package app.main.presenters;

import com.galvadex.mpmpanel.models.ContactModel;
import com.galvadex.mpmpanel.models.OperatorModel;

public interface ContactsView {
    void displayContacts(OperatorModel operatorModel,
                         ContactModel contactModel,
                         String localCacheId,
                         String version,
                         String previousStructure,
                         Long avTime);
}

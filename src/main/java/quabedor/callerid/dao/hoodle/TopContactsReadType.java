package quabedor.callerid.dao.hoodle;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import quabedor.callerid.model.TopContactModel;

/**
 * Can use this to handle JSON writes or reads
 */
class TopContactsReadType extends TypeToken<ArrayList<TopContactModel>> {
    /**
     * Subclassing TypeToken keeps ArrayList<TopContactModel> readable by Gson at runtime during
     * deserialization.
     */
    final HoodleDaoImpl hoodleDao;
    TopContactsReadType(HoodleDaoImpl hoodleDao){
        this.hoodleDao = hoodleDao;
    }

}

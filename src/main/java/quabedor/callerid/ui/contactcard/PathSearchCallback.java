package quabedor.callerid.ui.contactcard;

import java.util.Iterator;
import java.util.List;

import quabedor.callerid.R;
import quabedor.callerid.model.NameSearchContactModel;
import quabedor.callerid.model.PathSearchResponseList;
import quabedor.callerid.model.User;
import quabedor.callerid.request.Callback;
import quabedor.callerid.util.AppUtils;

/**
 * Renders each path from the path search as a chain of connection items, with a separator between
 * consecutive paths. Any response that is not a PathSearchResponseList is ignored.
 */
class PathSearchCallback implements Callback<Object>
{
    final ContactCardScreen screen;

    PathSearchCallback(ContactCardScreen contactcardscreen)
    {
        super();
        screen = contactcardscreen;
    }

    @Override
    public void onSuccess(Object response)
    {
        if (response != null && (response instanceof PathSearchResponseList))
        {
            PathSearchResponseList pathsearchresponselist = (PathSearchResponseList)response;
            List paths = pathsearchresponselist.getPaths();
            // The path count is reported before anything is drawn; onFailure reports 0 instead.
            screen.trackPath(paths.size());
            // The user's own number is normalized and stripped of its plus so it compares with
            // path numbers, which are stripped the same way.
            String s = AppUtils.normalizeNumber(User.getInstance().getPhoneNumber(), User.getInstance().getCountryCode());
            s = AppUtils.removePlus(s);
            int pathIndex = 0;
            Iterator iterator = paths.iterator();
            do
            {
                if (!iterator.hasNext())
                {
                    break;
                }
                List list = (List)iterator.next();
                int contactindex = 0;
                Iterator iterator1 = list.iterator();
                do
                {
                    if (!iterator1.hasNext())
                    {
                        break;
                    }
                    NameSearchContactModel namesearchcontactmodel = (NameSearchContactModel)iterator1.next();
                    String s2;
                    // Every contact but the last is an intermediate hop. A hop matching the user's
                    // own number is relabelled as "you" with the user's full name, and its third
                    // flag is false.
                    if (contactindex < list.size() - 1)
                    {
                        s2 = AppUtils.removePlus(((NameSearchContactModel)list.get(contactindex)).getPhoneNumber());
                        if (s2.equalsIgnoreCase(s))
                        {
                            namesearchcontactmodel.setFirstName(screen.getString(R.string.you));
                            namesearchcontactmodel.setContactDisplayName((new StringBuilder()).append(User.getInstance().getFirstName()).append(" ").append(User.getInstance().getLastName()).toString());
                            screen.addConnectionItem(namesearchcontactmodel, true, false);
                        } else
                        {
                            screen.addConnectionItem(namesearchcontactmodel, true, true);
                        }
                    } else
                    if (contactindex == list.size() - 1)
                    {
                        // The final contact of a path is added with both flags false.
                        screen.addConnectionItem((NameSearchContactModel)list.get(list.size() - 1), false, false);
                    }
                    contactindex++;
                } while (true);
                // Separators only go between paths, so 3 paths get 2 separators.
                if (pathIndex < paths.size() - 1)
                {
                    screen.addSeparator();
                }
                pathIndex++;
            } while (true);
        }
    }

    @Override
    public void onFailure(Object error)
    {
        screen.trackPath(0);
    }
}

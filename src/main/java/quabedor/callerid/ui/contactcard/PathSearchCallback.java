/*
 * Turns a path search response into connection rows on ContactCardScreen. Each path is a list of
 * contacts: every contact except the last is added as a hop, and the last is added as the path's
 * end. Separators go between paths. The path count is reported through trackPath, with 0 on
 * failure. A hop matching the user's own number is relabelled with the user's name first.
 */
package quabedor.callerid.ui.contactcard;

import java.util.Iterator;
import java.util.List;

import quabedor.callerid.R;
import quabedor.callerid.model.NameSearchContactModel;
import quabedor.callerid.model.PathSearchResponseList;
import quabedor.callerid.model.User;
import quabedor.callerid.request.Callback;
import quabedor.callerid.util.AppUtils;

class PathSearchCallback implements Callback<Object>
{
    final ContactCardScreen screen;

    PathSearchCallback(ContactCardScreen screen)
    {
        super();
        this.screen = screen;
    }

    @Override
    public void onSuccess(Object response)
    {
        // A null response or any other response type adds no rows and does not call trackPath.
        if (response != null && (response instanceof PathSearchResponseList))
        {
            PathSearchResponseList responseList = (PathSearchResponseList)response;
            List paths = responseList.getPaths();
            screen.trackPath(paths.size());
            // The user's number is normalised with their country code and stripped of its plus, so
            // it compares directly with hop numbers, which also have the plus removed.
            String ownNumber = AppUtils.normalizeNumber(User.getInstance().getPhoneNumber(), User.getInstance().getCountryCode());
            ownNumber = AppUtils.removePlus(ownNumber);
            int pathIndex = 0;
            Iterator iterator = paths.iterator();
            do
            {
                if (!iterator.hasNext())
                {
                    break;
                }
                List path = (List)iterator.next();
                int contactIndex = 0;
                Iterator contactIterator = path.iterator();
                do
                {
                    if (!contactIterator.hasNext())
                    {
                        break;
                    }
                    NameSearchContactModel contact = (NameSearchContactModel)contactIterator.next();
                    String hopNumber;
                    // For a path of three contacts, indices 0 and 1 are hops, added with the first
                    // flag true. Index 2 is added once, with both flags false.
                    if (contactIndex < path.size() - 1)
                    {
                        hopNumber = AppUtils.removePlus(((NameSearchContactModel)path.get(contactIndex)).getPhoneNumber());
                        // A hop equal to the user's own number is added with the last flag false,
                        // while every other hop gets true.
                        if (hopNumber.equalsIgnoreCase(ownNumber))
                        {
                            contact.setFirstName(screen.getString(R.string.you));
                            contact.setContactDisplayName((new StringBuilder()).append(User.getInstance().getFirstName()).append(" ").append(User.getInstance().getLastName()).toString());
                            screen.addConnectionItem(contact, true, false);
                        } else
                        {
                            screen.addConnectionItem(contact, true, true);
                        }
                    } else
                    if (contactIndex == path.size() - 1)
                    {
                        screen.addConnectionItem((NameSearchContactModel)path.get(path.size() - 1), false, false);
                    }
                    contactIndex++;
                } while (true);
                // With three paths, separators follow only the first two, so no separator trails
                // the list.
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

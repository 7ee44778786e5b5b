package quabedor.callerid.services.avatar;

/**
 * Package-private class with no members.
 */
class AvatarHolder {
}

package quabedor.callerid.services.clearcalllog;

/* package */class CallLogPlaceholder {
}

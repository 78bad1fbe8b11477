package MiveFen;

import org.jdesktop.swingx.table.ColumnFactory;

/**
 * Builds the server table's columns with swingx's defaults; ServerListGui sets their widths.
 */
public class IDCColumnFactory extends ColumnFactory {
}

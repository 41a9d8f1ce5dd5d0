/*
 * Holds three lookup tables that map a CardStatusType constant's ordinal to a small case number.
 * The static block fills them: the first maps ISSUED to 1 and ISSUE_INITIATED to 2, while the
 * second and third also map REVOKED to 3. Any constant left unset reads 0. Each table is sized by
 * values().length, so every ordinal is a valid index. Callers index a table with ordinal() and
 * branch on the number they get.
 */
package eu.dralania.sharryaccess.manager.biostar;

import eu.dralania.sharryaccess.domain.entity.CardStatusType;

public final class BiostarCardStatusSwitchMap {
	
	/**
	 * Only ISSUED and ISSUE_INITIATED get entries here, so REVOKED and any other constant map to
	 * 0.
	 */
	public static final int[] $SwitchMap$eu$dralania$sharryaccess$domain$entity$CardStatusType = new int[CardStatusType.values().length];
	public static final int[] $SwitchMap$eu$dralania$sharryaccess$domain$entity$CardStatusType$;
	public static final int[] $SwitchMap$eu$dralania$sharryaccess$domain$entity$CardStatusType$$;
	
	static {
		CardStatusType type = CardStatusType.ISSUED;
		$SwitchMap$eu$dralania$sharryaccess$domain$entity$CardStatusType[type.ordinal()] = 1;
		CardStatusType type1 = CardStatusType.ISSUE_INITIATED;
		$SwitchMap$eu$dralania$sharryaccess$domain$entity$CardStatusType[type1.ordinal()] = 2;
		// The second table repeats the first two entries and also maps REVOKED to 3.
		$SwitchMap$eu$dralania$sharryaccess$domain$entity$CardStatusType$ = new int[CardStatusType.values().length];
		$SwitchMap$eu$dralania$sharryaccess$domain$entity$CardStatusType$[type.ordinal()] = 1;
		$SwitchMap$eu$dralania$sharryaccess$domain$entity$CardStatusType$[type1.ordinal()] = 2;
		CardStatusType type2 = CardStatusType.REVOKED;
		$SwitchMap$eu$dralania$sharryaccess$domain$entity$CardStatusType$[type2.ordinal()] = 3;
		// The third table holds the same three entries as the second.
		$SwitchMap$eu$dralania$sharryaccess$domain$entity$CardStatusType$$ = new int[CardStatusType.values().length];
		$SwitchMap$eu$dralania$sharryaccess$domain$entity$CardStatusType$$[type.ordinal()] = 1;
		$SwitchMap$eu$dralania$sharryaccess$domain$entity$CardStatusType$$[type1.ordinal()] = 2;
		$SwitchMap$eu$dralania$sharryaccess$domain$entity$CardStatusType$$[type2.ordinal()] = 3;
	}
}

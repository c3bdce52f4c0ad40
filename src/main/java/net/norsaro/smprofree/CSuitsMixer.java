/*
 * Builds a shuffled deck sized to the initial column layout and deals cards from the end of the
 * array into columns. The constructor counts the cards the columns need and lists one suit entry
 * per suit in the deck. MixSuits then scatters every rank of each entry into random free slots.
 * Dealing takes the card at index m_cards - 1 and shrinks m_cards, and SetCardOnTop moves a chosen
 * card to that index so it is dealt next.
 */
package net.norsaro.smprofree;

import net.norsaro.common_defines.Misc;

public class CSuitsMixer
{
	public class SCard
	{
		int cardType;
		int suitType;
		public SCard( int _cardType, int _suitType )
		{
			cardType = _cardType;
			suitType = _suitType;
		}
		public SCard( SCard pOther )
		{
			cardType = pOther.cardType;
			suitType = pOther.suitType;
		}
		void Equal( SCard pOther )
		{
			cardType = pOther.cardType;
			suitType = pOther.suitType;
		}
	}
	private int	m_cards = 0;
	private SCard[]	m_pCards = null;
	/**
	 * One entry per suit in the deck, in the order spades, hearts, diamonds, clubs. For example,
	 * two spades and two hearts give spade, spade, heart, heart.
	 */
	private	int[]	m_pSuitsTypes = null;
	private int	m_suitTypesCount = 0;
	
    public CSuitsMixer()
    {
		m_cards = GetInitCardsNoInColumns();
		int	allUsedSuits = MyView.m_psGameInfo.spade + MyView.m_psGameInfo.heart + MyView.m_psGameInfo.diamond + MyView.m_psGameInfo.club;
		if( CMain.dd )
		{
			MyView.debug.efi( m_cards != allUsedSuits * CCard.CARD_TYPES || m_cards < 1, "Illegal cards No" );
		}
		m_pCards = new SCard[m_cards];
		
		m_pSuitsTypes = new int[allUsedSuits];
		m_suitTypesCount = 0;
		// suit types: 1 spade, 2 heart, 3 diamond, 4 club
		for( int i=0; i<MyView.m_psGameInfo.spade; i++ )
		{
			m_pSuitsTypes[m_suitTypesCount] = CCard.stSpade;
			m_suitTypesCount++;
		}
		for( int i=0; i<MyView.m_psGameInfo.heart; i++ )
		{
			m_pSuitsTypes[m_suitTypesCount] = CCard.stHeart;
			m_suitTypesCount++;
		}
		for( int i=0; i<MyView.m_psGameInfo.diamond; i++ )
		{
			m_pSuitsTypes[m_suitTypesCount] = CCard.stDiamond;
			m_suitTypesCount++;
		}
		for( int i=0; i<MyView.m_psGameInfo.club; i++ )
		{
			m_pSuitsTypes[m_suitTypesCount] = CCard.stClub;
			m_suitTypesCount++;
		}
		if( CMain.dd )
		{
			MyView.debug.efi( m_suitTypesCount != allUsedSuits, "suitTypesCount != allUsedSuits" );
		}
		MixSuits( m_pSuitsTypes, allUsedSuits, CCard.saFull, m_pCards );
    }
    public int	GetCardsNo()
    {
		return( m_cards );
    }
    /**
     * Sums the face-up and face-down cards each column starts with. A column with 1 face and 5
     * back cards plus one with code 254 and 4 back cards gives 6 + 5 = 11.
     */
    public int 	GetInitCardsNoInColumns()
    {
		int	cards = 0;
		int	frontCards = 0;
		for( int i=0; i<MyView.m_psGameInfo.columnsNo; i++ )
		{
			SColumn	pColumnStruct = MyView.m_pColumns[i].m_pSColumn;
			switch( pColumnStruct.initFaceCards )
			{
				// 254 and 255 are special modes that start with one face card
				case 254 :
				case 255 :
					frontCards = 1;
					break;
				default :
					if( pColumnStruct.initFaceCards > 253 )
					{
						if( CMain.dd )
						{
							MyView.debug.ef( "Illegal initFaceCards value" );
						}
					}
					else
					{
						frontCards = pColumnStruct.initFaceCards;
					}
			}
			cards += frontCards + pColumnStruct.initBackCards;
		}
		return( cards );
    }
	/**
	 * Fills the first suitsNo * suitArrange slots with placeholder cards whose suit is stNone,
	 * then places each suit's ranks into random slots that still hold a placeholder. The retry
	 * loop always ends, because the number of cards placed equals the number of placeholder slots.
	 */
	public void 	MixSuits( int[] pSuits, int suitsNo, int suitArrange, SCard[] pCards )
	{
		SCard	emptyCard = new SCard( 1, CCard.stNone );
		int	cards = suitsNo * suitArrange;
		for( int i=0; i<cards; i++ )
		{
			pCards[i] = new SCard( emptyCard );
		}
		int[]	pArrangeValues = null;
		switch( suitArrange )
		{
			case CCard.saFull :
				pArrangeValues = CColumn.suitArrangeFull;
				break;
			case CCard.sa8 :
				pArrangeValues = CColumn.suitArrange8;
				break;
	    }
        SCard	mixedCard = new SCard( 0, 0 );
        for( int suit=0; suit<suitsNo; suit++ )
        {
			for( int rank=0; rank<suitArrange; rank++ )
			{
		        mixedCard.suitType = pSuits[ suit ];
		        mixedCard.cardType = pArrangeValues[ rank ];
				int	freePos;
		        do
		        {
		        	freePos = Misc.RANDOM( 0, cards-1 );
				}
				while( pCards[freePos].suitType != CCard.stNone );
	            pCards[freePos].Equal( mixedCard );
			}
		}
	}
	/**
	 * Draws from the full suit range until the result is a suit that the deck contains, so each
	 * suit present is equally likely however many copies of it the deck has.
	 */
	public int	GetRandomSuitType()
	{
		while( true )
		{
			int	suitType = Misc.RANDOM( CCard.stSpade, CCard.stClub );
			for( int i=0; i<m_suitTypesCount; i++ )
			{
				if( suitType == m_pSuitsTypes[i] ) return( suitType );
			}
		}
	}
	/**
	 * Moves the first card that matches on type and suit to the last counted slot and shifts the
	 * cards after it down by one. For example, A B C D with B chosen becomes A C D B.
	 */
	public void 	SetCardOnTop( CCard pCard )
	{
		if( CMain.dd )
		{
			MyView.debug.efi( m_cards < 1, "Empty mixer" );
		}
		int	type = pCard.GetType();
        int	suit = pCard.GetSuit();
        int	pos = 30000;
		for( int i=0; i<m_cards; i++ )
		{
			if( m_pCards[i].cardType == type && m_pCards[i].suitType == suit )
			{
				pos = i;
				break;
			}
		}
		if( CMain.dd )
		{
			MyView.debug.efi( pos == 30000, "Card not found" );
		}
		for( int i=pos; i<m_cards-1; i++ )
		{
			m_pCards[i].Equal( m_pCards[ i+1 ] );
		}
        m_pCards[ m_cards-1 ].cardType = type;
        m_pCards[ m_cards-1 ].suitType = suit;
    }
	/**
	 * Face-down cards are dealt before face-up ones, so the face-up cards end on top of the
	 * column.
	 */
	public void 	AddNecessaryInitCardsToColumn( CColumn pColumn )
	{
		if( CMain.dd )
		{
			MyView.debug.efi( pColumn.m_pSColumn.initFaceCards > 253, "Illegal initFaceCards value" );
		}
		for( int i=0; i<pColumn.m_pSColumn.initBackCards; i++ )
		{
			AddTopCardToColumn( false, pColumn );
		}
		for( int i=0; i<pColumn.m_pSColumn.initFaceCards; i++ )
		{
			AddTopCardToColumn( true, pColumn );
		}
	}
	public void 	AddTopCardToColumn( boolean front, CColumn pColumn )
	{
		if( CMain.dd )
		{
			MyView.debug.efi( m_cards < 1, "Empty mixer" );
		}
		final CCard	pCard = new CCard();
		pCard.SetFaceMode( front );
		pCard.SetType( m_pCards[ m_cards-1 ].cardType );
		pCard.SetSuit( m_pCards[ m_cards-1 ].suitType );
		pColumn.AddCard( pCard, false );
		// Shrinking the count removes the dealt card from play; its array slot stays but lies
		// outside the counted range.
		m_cards--;
	}
	/**
	 * Lets a caller deal one specific card, keeping that card's face mode, instead of a random
	 * one.
	 */
	public void 	AddCardToColumn( CCard pCard, CColumn pColumn )
	{
		SetCardOnTop( pCard );
		AddTopCardToColumn( pCard.GetFaceMode(), pColumn );
	}
}

package com.renvozo.meipai.ui.fragment;

enum CommentLoadState {
	/** There are no comments. */
	NO_COMMENT(1),
	/** There are no more comments. */
	NO_MORE_COMMENT(2),

	/** Loading comments failed. */
	LOAD_COMMENT_FAILED(3),

	/** Comments are being loaded. */
	LOADING_COMMENT(4),

	/** Comment load success*/
	LOAD_SUCCESS(5);
	
	/**
	 * value is independent of ordinal(): NO_COMMENT has ordinal 0 but value 1.
	 */
	int value;
	private CommentLoadState(int value){
		this.value = value;
	}
}
